/*
 * Shows book pages as rows of a vertical list and implements the move-listener contract, so
 * outside code can page, zoom, pan and block touches through it. A scroll listener reports idle
 * visible pages, reaching the bottom and changes of the first visible page to LCAPI's _ui().d when
 * it is set. It also cancels the user's drag when the layout manager has no ready data for a newly
 * reached page. Zoom is applied as view scale plus pivot, and each scale or pan is followed by
 * adjustListView, which pulls the translation back so the scaled list keeps covering the screen.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage.listviewpage;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.FormatLayoutMoveListener;

public class ListViewPage extends ListView implements FormatLayoutMoveListener {

    /**
     * True while the scroll state is not idle (0); it gates page reporting in onScroll and
     * refreshes in toNotifyItemChanged, and isScrollFinish returns its negation.
     */
    boolean mIsScrolling = false;
    private ListViewPageAdapter mAdapter;
    private int screenWidth;
    private int screenHeight;
    private int headerHeight;
    /**
     * When true, both touch methods consume every event, so the list neither scrolls nor passes
     * touches on, and moveLeftRight stops panning.
     */
    private boolean isNeedIntercept = false;

    private float mScaleFactor = 1.f;  //这东西就是一个放大倍数的值
    private float startFocusX;
    private float startFocusY;
    /**
     * Last first-visible position reported; starting at -1 makes the first scroll onto any page
     * report it.
     */
    float mPreScreenIndex = -1;
    /**
     * Height read on first global layout and again in toReset; before the first layout it is 0, so
     * the bottom check cannot match.
     */
    int mListViewHeight;
    private OnScrollListener mOnScrollListener = new OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mIsScrolling = scrollState != 0;
            //IDLE
            if (scrollState == 0 && LCAPI.$()._ui().d != null) {
                int start = view.getFirstVisiblePosition();
                // Sized from first to last visible position inclusive, e.g. positions 4..6 give 3
                // slots filled from children 0..2, since getChildAt counts children, not adapter
                // positions.
                View[] extentTextViews = new View[view.getLastVisiblePosition() - start + 1];
                for (int i = 0; i < extentTextViews.length; i++) {
                    extentTextViews[i] = view.getChildAt(i);
                }
                LCAPI.$()._ui().d.onListIdle(extentTextViews);
            }
            View viewIntheBottom = view.getChildAt(view.getChildCount() - 1);
            //判断是否已经滑到底部
            if (viewIntheBottom != null && viewIntheBottom.getBottom() + getPaddingBottom() == mListViewHeight) {
                //触摸滑动状态下不响应onPageScrollToBottom方法
                if (scrollState != 1 && LCAPI.$()._ui().d != null) {
                    LCAPI.$()._ui().d.onPageScrollToBottom();
                }
            }


        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (LCAPI.$()._ui().d != null && mIsScrolling) {
                // Reports once per change of first visible item, not on every scroll callback
                // within the same page.
                if (mPreScreenIndex != firstVisibleItem) {
                    mPreScreenIndex = firstVisibleItem;
                    LCAPI.$()._ui().d.onPageSelected(firstVisibleItem);
                    // If the page's layout data is not ready, a synthesized ACTION_CANCEL ends the
                    // drag so the list stops at that page.
                    if(!LCAPI.$().core().mLayoutManager.ldfReady(firstVisibleItem)){
                        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    }
                }
            }

        }
    };

    public ListViewPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ListViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListViewPage(Context context) {
        super(context);
        init();
    }

    private void init() {
        screenWidth = DeviceUtils.getScreenWidthPx(getContext());
        screenHeight = DeviceUtils.getScreenHeightPx(getContext());
        // 37dp header height, which adjustListView keeps as the top margin.
        headerHeight = (int) DeviceUtils.dip2px(getContext(), 37);
        mPreScreenIndex = -1;
        this.setSelected(true);
        setOnScrollListener(mOnScrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                mListViewHeight = getHeight();
                if (Build.VERSION.SDK_INT > 16) {
                    // Unregistering after the first call records the height only once here; later
                    // updates come from toReset.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void gotoPrePage() {

        // Goes through the overridden setSelection, so an exception from the list is printed and
        // dropped.
        setSelection(getFirstVisiblePosition() - 1);

    }

    @Override
    public void gotoNextPage() {
        // Selects the page after the last visible one, so a partly shown last page is jumped past,
        // not brought to the top.
        setSelection(getLastVisiblePosition() + 1);
    }

    @Override
    public boolean isScrollFinish() {
        return !mIsScrolling;
    }

    @Override
    public View getChildViewByIndex(int i) {

        return getChildAt(i);
    }

    @Override
    public int getAllChildCount() {
        return getChildCount();
    }

    @Override
    public void gotoPage(int index) {
        // When d is null nothing happens, not even the selection.
        if (LCAPI.$()._ui().d != null) {
            LCAPI.$()._ui().d.onPageSelected(index);
            setSelection(index);
        }
    }

    @Override
    public void toSetBackgroundResource(int pageColor) {
        // In mBXreader mode the given page color is ignored.
        if (BDBookHelper.mBXreader) {
            setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            setBackgroundColor(pageColor);
        }
    }

    @Override
    public void toSetAdapter(Object adapter) {
        // The argument must be a ListViewPageAdapter, otherwise the cast throws
        // ClassCastException.
        mAdapter = (ListViewPageAdapter) adapter;
        setAdapter(mAdapter);
    }

    @Override
    public int toGetCurrentItem() {

        // The current item is the first visible position, even if that row is mostly scrolled off.
        return getFirstVisiblePosition();
    }

    @Override
    public void toReset() {
        // Re-reads the height and screen size used by the bottom check and adjustListView.
        mListViewHeight = getHeight();
        screenWidth = DeviceUtils.getScreenWidthPx(getContext());
        screenHeight = DeviceUtils.getScreenHeightPx(getContext());
    }

    @Override
    public void setNeedIntercept(boolean flag) {
        isNeedIntercept = flag;
    }

    @Override
    public void setDefaultScale(float scaleFactor) {
        mScaleFactor = scaleFactor;
        // Pivot at the top-left corner, so the default zoom grows right and down.
        scale(mScaleFactor, 0, 0);
        adjustListView();
    }

    @Override
    public void setDoubleTapScale(float tapX, float tapY) {
        // Toggles between 1/defaultFactor and 1, e.g. defaultFactor 0.5: from 1 it goes to 2, from
        // 2 back to 1, and the global scaleFactor becomes 1.0 or 0.5.
        mScaleFactor = mScaleFactor < 1 / BDBookHelper.defaultFactor ? 1 / BDBookHelper.defaultFactor : 1;
        scale(mScaleFactor, tapX, tapY);
        adjustListView();
        BDBookHelper.scaleFactor = mScaleFactor * BDBookHelper.defaultFactor;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isNeedIntercept) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isNeedIntercept) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void scale(float scale, float startx, float starty) {
        this.setScaleX(scale);
        this.setScaleY(scale);
        this.setPivotX(startx);
        this.setPivotY(starty);
        invalidate();
    }

    @Override
    public void listViewOnScaleBegin(ScaleGestureDetector detector) {
        // The focus is kept as the pivot for the whole gesture, so the zoom stays anchored where
        // it began.
        startFocusX = detector.getFocusX();
        startFocusY = detector.getFocusY();
        if (LCAPI.$()._ui().d != null) {
            LCAPI.$()._ui().d.onBeginScaleState();
        }
    }

    @Override
    public void listViewOnScale(ScaleGestureDetector detector) {
        // Scale accumulates by multiplication, e.g. 1.5 times 1.2 gives 1.8, then it is clamped to
        // between 1 and maxScaleFactor.
        mScaleFactor *= detector.getScaleFactor();
        // 放大缩小因子被限定在1到最大倍数之间
        mScaleFactor = Math.max(
                1.0F,
                Math.min(mScaleFactor, BDBookHelper.maxScaleFactor));
        scale(mScaleFactor, startFocusX, startFocusY);
        adjustListView();
    }

    @Override
    public void listViewOnScaleEnd(ScaleGestureDetector detector) {
        // The global value stores the zoom scaled by defaultFactor, matching setDoubleTapScale.
        BDBookHelper.scaleFactor = mScaleFactor * BDBookHelper.defaultFactor;
        if (LCAPI.$()._ui().d != null) {
            LCAPI.$()._ui().d.onEndScaleState();
        }
    }

    @Override
    public void moveLeftRight(int startx, int starty, MotionEvent event) {
        // Pans only when not intercepting, in mBXreader mode and zoomed above 1; the offsets are
        // subtracted, so a positive startx moves the list left.
        if (!isNeedIntercept && BDBookHelper.mBXreader && !(mScaleFactor <= 1)) {
            setTranslationX(getTranslationX() - startx);
            setTranslationY(getTranslationY() - starty);
            adjustListView();
        }
    }

    @Override
    public void setSelection(int index) {
        try {
            // Any exception from the list's setSelection is printed and dropped rather than passed
            // to the caller.
            super.setSelection(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustListView() {
        // Farthest the scaled list may shift, e.g. width 1080 at scale 1.5 gives 540.
        int maxWidthOffset = (int) (screenWidth * (mScaleFactor - 1));
        int maxHeightOffset = (int) (screenHeight * (mScaleFactor - 1));

        int[] location = new int[2];
        getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        // A left edge right of the screen edge is pulled back to 0; with left -600 and a maximum
        // of 540 the list shifts by +60, so left becomes -540.
        if (left > 0) {
            setTranslationX(getTranslationX() - left);
        } else if (-left > maxWidthOffset) {
            setTranslationX(getTranslationX() - left - maxWidthOffset);
        }

        // Vertically the top is held at most at headerHeight, e.g. top 150 with header 111 shifts
        // up by 39; the lower bound uses the header height times the scale.
        if (top - headerHeight > 0) {
            setTranslationY(getTranslationY() - top + headerHeight);
        } else if (-top + headerHeight * mScaleFactor > maxHeightOffset) {
            setTranslationY(getTranslationY() - top + headerHeight * mScaleFactor - maxHeightOffset);
        }
    }

    @Override
    public void toNotifyItemChanged(int position) {
        // Acts only when idle, an adapter is set and the first visible page changed since the last
        // report, and the update to mPreScreenIndex makes repeated calls for the same page do
        // nothing.
        if (!mIsScrolling && mAdapter != null && mPreScreenIndex != getFirstVisiblePosition()) {
            mPreScreenIndex = getFirstVisiblePosition();
            int firstIndex = getFirstVisiblePosition();
            int lastIndex = getLastVisiblePosition();
            // The full data-set refresh runs only when the changed position is on screen.
            if (position >= firstIndex && position <= lastIndex) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
