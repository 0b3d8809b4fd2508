/*
 * A vertical page list for the reader: a RecyclerView that handles scrolling, pinch zoom, panning
 * and page jumps, and reports page changes to the view-pager listener held by LCAPI. Scroll events
 * go through mOnScrollListener, which keeps mIsScrolling, reports each new first-visible page,
 * tags the visible children with their adapter positions when the list goes idle, and detects when
 * the end of the list is reached. Zoom lives in mScaleFactor, which is set by the scale-gesture
 * callbacks, setDefaultScale and setDoubleTapScale; each scale or pan step is followed by
 * adjustRecyclerView, which clamps the translation so the enlarged view keeps covering the screen.
 * toSetAdapter is the only place that creates mLayoutManager, so it must run before the methods
 * that use it.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage.recyclerviewpage;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.baidu.bdlayout.R;
import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.FormatLayoutMoveListener;
import com.baidu.bdlayout.ui.widget.bookviewpage.IBookAdapter;

public class RecyclerViewPage extends RecyclerView implements FormatLayoutMoveListener {
    /**
     * When true, both touch entry points return true without running RecyclerView's own logic, so
     * neither children nor the list react to gestures; the pinch and pan handlers are also
     * skipped.
     */
    private boolean isNeedIntercept = false;

    private BookLinearLayoutManager mLayoutManager;

    /**
     * True while the scroll state is not idle; written only in onScrollStateChanged and read by
     * onScrolled, isScrollFinish and toNotifyItemChanged.
     */
    private boolean mIsScrolling = false;

    /**
     * Set when a one-finger pan starts on a zoomed page and cleared by the next ACTION_UP in
     * dispatchTouchEvent, so onBeginScaleState and onEndScaleState are each sent once per pan.
     */
    private boolean interceptEvent = false;

    /**
     * Set by toScrollOffset; the next idle report passes it to onListIdle and then resets it to
     * false.
     */
    private boolean isSmoothScroll = false;

    //viewpager底部间距
    public final static int VIEW_BOTTOM_MARGIN_HEIGHT = 150;

    /**
     * Upper limit in pixels for the view's on-screen top in adjustRecyclerView; on notched screens
     * it includes the status bar height.
     */
    private int headerHeight;

    /**
     * Gap between pages in xreader mode, used for the divider added in initSetting and for bottom
     * detection when scrolling stops.
     */
    private int viewDividerHeight;

    /**
     * Current zoom, where 1 means unzoomed; pinching keeps it between 1 and
     * BDBookHelper.maxScaleFactor, but setDefaultScale and setDoubleTapScale assign values without
     * that clamp.
     */
    private float mScaleFactor = 1.f;

    /**
     * Zoom as it was before the last double tap; setDoubleTapScale compares against it to choose
     * the next level.
     */
    private float mPreScaleFactor = 1.f;

    /**
     * Page index last sent to onPageSelected, or -1 before the first report; it is compared
     * directly with integer adapter positions.
     */
    private float mPreScreenIndex = -1;

    /**
     * Pinch focus captured when the gesture begins and used as the pivot for every later step, so
     * the zoom centre stays fixed during the gesture.
     */
    private float startFocusX;

    private float startFocusY;

    /**
     * Cached screen size in pixels, refreshed by toReset, from which adjustRecyclerView works out
     * how far the zoomed view may shift.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * 构造方法
     */
    public RecyclerViewPage(Context context) {
        super(context);
        // Each constructor ends in init, which registers the scroll listener; mLayoutManager stays
        // null until toSetAdapter.
        init();
    }

    public RecyclerViewPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewPage(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * 需要拦截时消费全部触摸事件
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the parent intercept logic is skipped entirely while
        // isNeedIntercept is set, and every event is routed to onTouchEvent.
        return isNeedIntercept || super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isNeedIntercept || super.onTouchEvent(ev);
    }

    /**
     * 滚动监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // During an active scroll, a change in the first visible position is reported once and
            // remembered in mPreScreenIndex.
            if (LCAPI.$()._ui().mUIViewPagerListener != null && mIsScrolling) {
                if (mPreScreenIndex != mLayoutManager.findFirstVisibleItemPosition()) {
                    mPreScreenIndex = mLayoutManager.findFirstVisibleItemPosition();
                    LCAPI.$()._ui().mUIViewPagerListener.onPageSelected(
                            mLayoutManager.findFirstVisibleItemPosition());

                    if(LCAPI.$().core().mLayoutManager != null) {
                        // If the core layout manager says the new page is not ready, a synthetic
                        // ACTION_CANCEL is sent to the list, which ends the current touch drag on
                        // that page.
                        if (!LCAPI.$().core().mLayoutManager.ldfReady
                            (mLayoutManager.findFirstVisibleItemPosition()) ) {
                            recyclerView
                                    .dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                            SystemClock.uptimeMillis(),
                                            MotionEvent.ACTION_CANCEL,
                                            0.0f,
                                            0.0f, 0));
                        }
                    }
                }
            }

            // The idle path also runs here, for example for the onScrolled call RecyclerView makes
            // after a layout pass, so freshly laid-out pages get tagged and reported.
            if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && LCAPI.$()._ui().mUIViewPagerListener != null) {

                int firstVisibleItem = mLayoutManager
                        .findFirstVisibleItemPosition();
                int lastVisibleItem = mLayoutManager
                        .findLastVisibleItemPosition();

                // The array is sized from the visible range: first 3 and last 5 give 3 slots. When
                // nothing is visible both positions are -1, which gives one slot that stays null.
                View[] tempViewArray = new View[lastVisibleItem
                        - firstVisibleItem + 1];

                int pos = firstVisibleItem;
                for (int i = 0; i < tempViewArray.length; i++) {
                    // The i-th attached child is paired by index with position first + i, so with
                    // first 3 the views are tagged 3, 4 and 5.
                    View view = recyclerView.getChildAt(i);
                    if (null != view) {
                        view.setTag(pos + i);
                        tempViewArray[i] = view;
                    }
                }

                LCAPI.$()._ui().mUIViewPagerListener.onListIdle(
                        RecyclerViewPage.this.getContext(), tempViewArray,
                        isSmoothScroll);
                isSmoothScroll = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            // Any state other than idle, whether dragging or settling, counts as scrolling.
            mIsScrolling = scrollState != SCROLL_STATE_IDLE;
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && LCAPI.$()._ui().mUIViewPagerListener != null) {
                int firstVisibleItem = mLayoutManager
                        .findFirstVisibleItemPosition();
                int lastVisibleItem = mLayoutManager
                        .findLastVisibleItemPosition();

                View[] tempViewArray = new View[lastVisibleItem
                        - firstVisibleItem + 1];

                int pos = firstVisibleItem;
                for (int i = 0; i < tempViewArray.length; i++) {
                    View v = view.getChildAt(i);
                    if (null != v) {
                        v.setTag(pos + i);
                        tempViewArray[i] = v;
                    }
                }

                LCAPI.$()._ui().mUIViewPagerListener.onListIdle(
                        RecyclerViewPage.this.getContext(), tempViewArray,
                        isSmoothScroll);
                isSmoothScroll = false;
                // The last page counts as shown when the last visible position equals the adapter
                // count minus one, which is the folded count while the adapter is folded.
                if (lastVisibleItem == getAllChildCount() - 1) {
                    LCAPI.$()._ui().mUIViewPagerListener.onLastPageShow();
                }
                
                // The end is reached when the last child's bottom plus the expected bottom gap
                // exactly equals the inner bottom. With height 1920, no padding and the 150
                // margin, a bottom of 1770 fires and 1771 does not.
                View lastChildView = view.getChildAt(view.getChildCount() -1);
                if (lastChildView != null) {
                    int lastChildBottom = lastChildView.getBottom();
                    int recyclerBottom = view.getHeight() - view.getPaddingBottom();

                    if(LCAPI.$()._ui() != null && LCAPI.$()._ui().mUIViewPagerListener != null) {
                        if (BDBookHelper.mBXreader) {
                            if (lastChildBottom + viewDividerHeight == recyclerBottom) {
                                // If the bottom edge lines up but the last item is not the one
                                // visible, the data set is refreshed before onPageScrollToBottom
                                // is sent.
                                if (mLayoutManager.getItemCount() - 1 != mLayoutManager
                                        .findLastVisibleItemPosition()) {
                                    getAdapter().notifyDataSetChanged();
                                }
                                LCAPI.$()._ui().mUIViewPagerListener.onPageScrollToBottom();
                            }
                        } else {
                            if (lastChildBottom + VIEW_BOTTOM_MARGIN_HEIGHT == recyclerBottom) {
                                if (mLayoutManager.getItemCount() - 1 != mLayoutManager
                                        .findLastVisibleItemPosition()) {
                                    getAdapter().notifyDataSetChanged();
                                }
                                LCAPI.$()._ui().mUIViewPagerListener.onPageScrollToBottom();
                            }
                        }
                    }
                }
            }
        }
    };
    
    /**
     * Caches screen metrics and the header and divider sizes, then registers the scroll listener
     * once; clearResource removes it again.
     */
    private void init() {
        this.screenWidth = DeviceUtils.getScreenWidthPx(getContext());
        this.screenHeight = DeviceUtils.getScreenHeightPx(getContext());
        this.headerHeight = (int)getResources().getDimension(R.dimen.bdreader_header_view_height);
        if (DeviceUtils.hasNotchInScreen(getContext())) {
            this.headerHeight += DeviceUtils.getStatusBarHeight(getContext());
        }
        this.viewDividerHeight = (int)getResources().getDimension(R.dimen.bdreader_xreader_split_height);
        mPreScreenIndex = -1;
        setSelected(true);
        addOnScrollListener(mOnScrollListener);
    }
    
    /**
     * 对自身设置缩放比例和缩放中心
     */
    private void scaleRecyclerView(float scaleFactor, float pivotx, float pivoty) {
        setScaleX(scaleFactor);
        setScaleY(scaleFactor);

        setPivotX(pivotx);
        setPivotY(pivoty);

        invalidate();
    }

    /**
     * gapX and gapY are how far the scaled view overhangs the screen: width 1080 at zoom 1.5 gives
     * gapX 540, so the on-screen left edge is kept between -540 and 0. Vertically the top is kept
     * at or above headerHeight. With header 100, zoom 1.5 and height 1920, gapY is 960 and the
     * lowest top allowed is 150 - 960 = -810.
     */
    private void adjustRecyclerView() {
        int gapX = (int)(screenWidth * (mScaleFactor - 1.f));
        int gapY = (int)(screenHeight * (mScaleFactor - 1.f));
        int[] recyclerLoca = new int[2];
        // The on-screen location already includes the current scale and translation, so each
        // correction shifts the translation by exactly the overshoot.
        getLocationOnScreen(recyclerLoca);

        int currentX = recyclerLoca[0];
        int currentY = recyclerLoca[1];
        if (currentX > 0) {
            setTranslationX(getTranslationX() - currentX);
        } else if (-currentX > gapX) {
            setTranslationX(getTranslationX() - currentX - gapX);
        }

        if (currentY - headerHeight > 0) {
            setTranslationY(getTranslationY() - currentY + headerHeight);
        } else if (-currentY + headerHeight * mScaleFactor > gapY) {
            setTranslationY(getTranslationY() - currentY + headerHeight * mScaleFactor - gapY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_UP closes a pan started in moveLeftRight and sends onEndScaleState before normal
        // dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (interceptEvent) {
                interceptEvent = false;
                if (LCAPI.$()._ui().mUIViewPagerListener != null)
                    LCAPI.$()._ui().mUIViewPagerListener.onEndScaleState();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //外部接口

    @Override
    public void moveLeftRight(int moveX, int moveY, MotionEvent event) {
        // Panning works only in xreader mode and only when zoomed in; touches that the orientation
        // listener reports as on the menu are ignored.
        if (!isNeedIntercept && BDBookHelper.mBXreader) {
            if (mScaleFactor <= 1.f) {
                return;
            }
            if ((LCAPI.$()._ui().mListScrollOrientationChangeListener == null || !LCAPI.$()._ui().mListScrollOrientationChangeListener
                    .isTouchOnMenu(event))) {
                // The begin-state callback fires only on the first DOWN or MOVE of a pan, because
                // interceptEvent stays set until ACTION_UP.
                if (!interceptEvent &&
                        (event.getAction() == MotionEvent.ACTION_DOWN ||
                                event.getAction() == MotionEvent.ACTION_MOVE)) {
                    interceptEvent = true;
                    if (LCAPI.$()._ui().mUIViewPagerListener != null)
                        LCAPI.$()._ui().mUIViewPagerListener.onBeginScaleState();
                }
                // The move deltas are subtracted, so a positive moveX shifts the view left;
                // adjustRecyclerView then pulls it back inside the allowed range.
                setTranslationX(getTranslationX() - moveX);
                setTranslationY(getTranslationY() - moveY);
                adjustRecyclerView();
            }
        }
    }

    @Override
    public void listViewOnScaleBegin(ScaleGestureDetector detector) {
        if (!isNeedIntercept) {
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            if (LCAPI.$()._ui().mUIViewPagerListener != null)
                LCAPI.$()._ui().mUIViewPagerListener.onBeginScaleState();
        }
    }

    @Override
    public void listViewOnScale(ScaleGestureDetector detector) {
        if (!isNeedIntercept) {
            // The detector factor is applied on top of the current zoom and then clamped: 1.2
            // times 1.5 gives 1.8, capped by maxScaleFactor, and shrinking stops at 1.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(1.0f,
                    Math.min(mScaleFactor, BDBookHelper.maxScaleFactor));

            scaleRecyclerView(mScaleFactor, startFocusX, startFocusY);
            adjustRecyclerView();
        }
    }

    @Override
    public void listViewOnScaleEnd(ScaleGestureDetector detector) {
        if (!isNeedIntercept) {
            // The final zoom is stored globally as defaultFactor times the local factor, so
            // BDBookHelper.scaleFactor follows this view.
            BDBookHelper.scaleFactor = BDBookHelper.defaultFactor * mScaleFactor;
            if (LCAPI.$()._ui().mUIViewPagerListener != null) {
                LCAPI.$()._ui().mUIViewPagerListener.onEndScaleState();
            }
        }
    }

    @Override
    public void setDefaultScale(float defaultScale) {
        // The value is taken without clamping, and pivot 0,0 keeps the top-left corner fixed.
        mScaleFactor = defaultScale;
        scaleRecyclerView(defaultScale, 0, 0);
        adjustRecyclerView();
    }

    @Override
    public void setDoubleTapScale(float focusX, float focusY) {
        // The target depends on the ratio typeScaleFactor / defaultFactor. With defaultFactor 0.5
        // and typeScaleFactor 1.0 the ratio is 2: zoom 1 goes to 0.9, zoom 2 (1/defaultFactor)
        // goes to 0.9, and 0.9 reached from 1 goes back to 1. At a ratio of 1.4 or below, zoom
        // under 1/defaultFactor goes to it and anything else goes to 1. The comparisons use exact
        // float equality.
        float targetScale = 1.f;
        if (BDBookHelper.typeScaleFactor / BDBookHelper.defaultFactor > 1.4) {
            if (mScaleFactor != 1.f
                    && (!(mScaleFactor >= mPreScaleFactor)
                    || mScaleFactor == 1.f / BDBookHelper.defaultFactor)) {
                if (mScaleFactor == 1.f / BDBookHelper.defaultFactor) {
                    targetScale = 1.f / BDBookHelper.typeScaleFactor - 0.1f;
                } else {
                    targetScale = 1.f;
                }
            } else {
                if (mScaleFactor == 1.f) {
                    targetScale = 1.f / BDBookHelper.typeScaleFactor - 0.1f;
                } else {
                    targetScale = 1.f / BDBookHelper.defaultFactor;
                }
            }
        } else {
            if (mScaleFactor < 1.f / BDBookHelper.defaultFactor) {
                targetScale = 1.f / BDBookHelper.defaultFactor;
            } else {
                targetScale = 1.f;
            }
        }

        // The old zoom is kept for the next tap's decision; the new one pivots on the tap point
        // and is clamped and stored globally, as in a pinch end.
        mPreScaleFactor = mScaleFactor;
        mScaleFactor = targetScale;

        scaleRecyclerView(mScaleFactor, focusX, focusY);
        adjustRecyclerView();
        BDBookHelper.scaleFactor = BDBookHelper.defaultFactor * mScaleFactor;
    }

    @Override
    public void gotoPrePage() {
        // The reported index is clamped at 0, and the list scrolls so that the item before the
        // current first one sits at the top with offset 0.
        mPreScreenIndex = mLayoutManager.findFirstVisibleItemPosition() - 1;
        if (mPreScreenIndex < 0) {
            mPreScreenIndex = 0;
        }
        mLayoutManager.scrollToPositionWithOffset(mLayoutManager.findFirstVisibleItemPosition() - 1, 0);

        if (LCAPI.$()._ui().mUIViewPagerListener != null) {
            LCAPI.$()._ui().mUIViewPagerListener
                    .onPageSelected((int) mPreScreenIndex);
        }
    }

    @Override
    public void gotoNextPage() {
        // If the last page is already fully visible the list cannot move, so only the reported
        // index advances, for example from 8 to 9 with 10 pages. Otherwise first + 1 is scrolled
        // to the top. In both cases an index past the end falls back to first + 1 if that is in
        // range, else to the last page.
        int firstVisibleItem = mLayoutManager
                .findFirstVisibleItemPosition();
        int allPageCount = getAllChildCount();

        if (mLayoutManager.findLastCompletelyVisibleItemPosition() == (allPageCount - 1)) {
            if (mPreScreenIndex >= (firstVisibleItem + 1)) {
                mPreScreenIndex += 1;
            } else {
                mPreScreenIndex = (firstVisibleItem + 1);
            }

            if (mPreScreenIndex >= allPageCount) {
                if (firstVisibleItem + 1 < allPageCount) {
                    mPreScreenIndex = (firstVisibleItem + 1);
                } else {
                    mPreScreenIndex = allPageCount - 1;
                }
            }
        } else {
            mPreScreenIndex = (firstVisibleItem + 1);

            if (mPreScreenIndex >= allPageCount) {
                if (firstVisibleItem + 1 < allPageCount) {
                    mPreScreenIndex = (firstVisibleItem + 1);
                } else {
                    mPreScreenIndex = allPageCount - 1;
                }
            }

            mLayoutManager.scrollToPositionWithOffset((int) mPreScreenIndex, 0);
        }

        if (LCAPI.$()._ui().mUIViewPagerListener != null) {
            LCAPI.$()._ui().mUIViewPagerListener
                    .onPageSelected((int) mPreScreenIndex);
        }
    }

    @Override
    public boolean isScrollFinish() {
        return !mIsScrolling;
    }

    @Override
    public View getChildViewByIndex(int pageIndex) {
        // Returns null when that position is not currently laid out.
        return mLayoutManager.findViewByPosition(pageIndex);
    }

    @Override
    public int getAllChildCount() {
        // Counts adapter items, which may be the folded count, not the attached child views.
        return getAdapter().getItemCount();
    }

    @Override
    public int getIndexByLocation(float touchX, float touchY) {
        // Visible items are walked top to bottom until one has its on-screen top at or below
        // touchY, and the one before it is returned. With tops 0, 800 and 1600 for items 4, 5 and
        // 6, a touchY of 900 gives 5. A touch below every top gives the last item, and a missing
        // view gives -1.
        int fistItemPosition = mLayoutManager
                .findFirstVisibleItemPosition();
        int lastItemPosition = mLayoutManager
                .findLastVisibleItemPosition();

        int returnCurrent = 0;
        for (returnCurrent = fistItemPosition; returnCurrent <= lastItemPosition; returnCurrent++) {
            int[] position = new int[2];
            View childView = mLayoutManager
                    .findViewByPosition(returnCurrent);
            if (childView == null) {
                return -1;
            }
            childView.getLocationOnScreen(position);

            if (position.length < 2) {
                continue;
            }

            int childViewTop = position[1];
            if (childViewTop >= touchY) {
                break;
            }
        }

        return returnCurrent - 1;
    }

    @Override
    public void gotoPage(int targetPage) {
        // The listener is told and the index is stored only when a listener exists; the scroll
        // happens in any case.
        if (LCAPI.$()._ui().mUIViewPagerListener != null) {
            LCAPI.$()._ui().mUIViewPagerListener.onPageSelected(targetPage);
            mPreScreenIndex = targetPage;
        }

        mLayoutManager.scrollToPositionWithOffset(targetPage, 0);
    }

    @Override
    public void toSetBackgroundResource(int resId) {
        // Xreader mode ignores resId and uses a fixed parsed color.
        if (BDBookHelper.mBXreader) {
            setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            setBackgroundColor(getResources().getColor(
                    resId));
        }
    }

    @Override
    public void toSetBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void toSetAdapter(Object adapter) {
        // A new layout manager replaces any earlier one on every call, and the cast means only a
        // RecyclerViewPageAdapter is accepted.
        mLayoutManager = new BookLinearLayoutManager(getContext());
        setLayoutManager(mLayoutManager);
        setAdapter((RecyclerViewPageAdapter) adapter);
    }

    @Override
    public void toReset() {
        // Only the screen size is re-read; the header and divider heights stay as computed in
        // init.
        this.screenWidth = DeviceUtils.getScreenWidthPx(getContext());
        this.screenHeight = DeviceUtils.getScreenHeightPx(getContext());
    }

    @Override
    public void setNeedIntercept(boolean flag) {
        this.isNeedIntercept = flag;
    }

    @Override
    public void toNotifyItemChanged(int pageIndex) {
        // This acts only when the list is at rest and the first visible page has changed since the
        // last report. A full refresh follows only if pageIndex is inside the visible range, so
        // with 3 to 5 visible, index 4 refreshes and index 7 does not.
        if (!mIsScrolling &&
                mPreScreenIndex != mLayoutManager.findFirstVisibleItemPosition()) {
            mPreScreenIndex = mLayoutManager.findFirstVisibleItemPosition();

            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            if (pageIndex >= firstVisibleItem && pageIndex <= lastVisibleItem) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refreshPreScreenIndex() {
        // Syncs the stored page index with the layout without sending onPageSelected.
        if (mLayoutManager != null &&
                mPreScreenIndex != mLayoutManager.findFirstVisibleItemPosition()) {
            mPreScreenIndex = mLayoutManager.findFirstVisibleItemPosition();
        }
    }

    @Override
    public boolean isLastPageShow() {
        if (mLayoutManager != null) {
            // Returns false before toSetAdapter has created the layout manager.
            int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
            return lastItemPosition == getAllChildCount() - 1;
        }
        return false;
    }

    @Override
    public void setViewScrollEnabled(boolean enabled) {
        if (mLayoutManager != null) {
            mLayoutManager.setScrollEnabled(enabled);
        }
    }

    @Override
    public View getFirstVisibleItem() {
        View view = null;
        if (LCAPI.$()._ui().mUIViewPagerListener != null) {
            int fistItemPosition = mLayoutManager
                    .findFirstVisibleItemPosition();
            // Child 0 is tagged with the first visible adapter position, matching the tags the
            // idle handler sets; nothing is returned when no listener exists.
            view = getChildAt(0);
            if (view != null) {
                view.setTag(fistItemPosition);
            }
        }
        return view;
    }

    @Override
    public void toScrollOffset(int offset) {
        // Scrolls vertically by offset pixels and marks the scroll so the next idle report passes
        // true.
        isSmoothScroll = true;
        smoothScrollBy(0, offset);
    }

    @Override
    public void expandReaderPage() {
        if (getAdapter() instanceof IBookAdapter) {
            ((RecyclerViewPageAdapter) getAdapter()).expandView();
        }
    }

    @Override
    public boolean isReaderPageFolded() {
        return getAdapter() instanceof IBookAdapter && ((RecyclerViewPageAdapter) getAdapter()).isReaderPageFolded();
    }

    @Override
    public void clearResource() {
        // Removes every scroll listener, including the one from init, so no page or idle callbacks
        // are sent afterwards.
        clearOnScrollListeners();
    }

    @Override
    public void initSetting() {
        // Each call adds one more decoration in xreader mode; its height, viewDividerHeight, is
        // the same gap the bottom check expects.
        if (BDBookHelper.mBXreader) {
            addItemDecoration(new RecycleViewDivider(getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    viewDividerHeight, Color.parseColor("#dadada")));
        }
    }

    @Override
    public void toNotifyDataSetChanged() {
        if (getAdapter() != null)
            getAdapter().notifyDataSetChanged();
    }
}
