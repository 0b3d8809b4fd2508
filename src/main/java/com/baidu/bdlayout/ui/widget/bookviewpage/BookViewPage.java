/*
 * A ViewPager that shows book screens one page at a time and passes its page events on to the
 * reader UI listener held by LCAPI. Two ViewPageScroller objects take turns being installed in the
 * pager. The decelerating one runs at 200 ms by default and at zero for direct jumps. The
 * accelerate-decelerate one runs at 300 ms for gotoPrePage and gotoNextPage. Returning to idle
 * puts the decelerating scroller back at 200 ms. Touch input is gated by mScrollEnabled and by a
 * time window in dispatchTouchEvent, and the page change listener keeps the scrolling and
 * last-page flags.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.ViewPagerActionListener;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.NormalPageTransformer;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.StackPageTransformer;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;

/**
 * 书籍翻页阅读的ViewPager
 */
public class BookViewPage extends ViewPager implements ViewPagerActionListener {

    public static final int CLICK_SCROLLER_DURATION = 200;
    public static final int TOUCH_SCROLLER_DURATION = 300;



    /**
     * Installed only by the page-turn methods, so button or tap page turns animate over 300 ms.
     */
    private ViewPageScroller mAccelerateDecelerateScroller;
    private ViewPageScroller mDecelerateScroller;

    public BookViewPage(Context context) {
        super(context);
        init(context);
    }

    public BookViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /*初始化滑动效果*/
    private void init(Context context) {
        mAccelerateDecelerateScroller = new ViewPageScroller(context, new AccelerateDecelerateInterpolator());
        mAccelerateDecelerateScroller.setScrollDuration(TOUCH_SCROLLER_DURATION);

        mDecelerateScroller = new ViewPageScroller(context, new DecelerateInterpolator());
        mDecelerateScroller.setScrollDuration(CLICK_SCROLLER_DURATION);
        // Only the decelerating scroller is installed at construction, so swipes before any page
        // turn settle with it.
        mDecelerateScroller.initViewPagerScroll(this);

        // The listener field is already assigned here because instance field initializers run
        // after super() and before init.
        addOnPageChangeListener(onPageChangeListener);
    }

    /*设置滑动效果:
    TransformerEffect.NORMAL  ----  正常滑动；
    TransformerEffect.STACK   ----  层叠滑动*/
    private void switchPageTransformer(TransformerEffect transFormEffect) {
        // The true flag draws pages in reverse order; any other effect value leaves the current
        // transformer unchanged.
        if (transFormEffect == TransformerEffect.NORMAL) {
            setPageTransformer(true, new NormalPageTransformer());
        } else if (transFormEffect == TransformerEffect.STACK) {
            setPageTransformer(true, new StackPageTransformer());
        }
    }


    /**
     * Time window in milliseconds measured from mLastLockTime in dispatchTouchEvent.
     */
    public static final long MAX_OUT_TIME = 320;

    private boolean mIsCanScroll = true;
    private boolean mScrollEnabled = true;
    private long mLastLockTime = 0;
    private boolean mIsScrolling = false;
    /**
     * Set once the last screen is selected; nothing in this class resets it.
     */
    private boolean isLastPageShow = false;

    @Override
    public void gotoPrePage() {
        if (mScrollEnabled) {
            //锁定当前view的滚动
            mLastLockTime = System.currentTimeMillis();
            // This scroller stays installed until the pager goes idle. ViewPager clamps the index,
            // so on the first page item -1 stays at 0.
            mAccelerateDecelerateScroller.initViewPagerScroll(this);
            setCurrentItem(getCurrentItem() - 1, true);
        }
    }

    @Override
    public void gotoNextPage() {
        if (mScrollEnabled) {
            //锁定当前view的滚动
            mLastLockTime = System.currentTimeMillis();
            mAccelerateDecelerateScroller.initViewPagerScroll(this);
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    @Override
    public boolean isScrollFinish() {
        return !mIsScrolling;
    }

    @Override
    public void setCurrentItem(int item) {
        // ViewPager may animate this call, so a zero duration makes the jump instant until the
        // idle state restores 200 ms.
        mDecelerateScroller.initViewPagerScroll(this);
        mDecelerateScroller.setScrollDuration(0);
        super.setCurrentItem(item);
    }


    @Override
    public View getChildViewByIndex(int index) {
        return getChildAt(index);
    }

    @Override
    public int getAllChildCount() {
        return getChildCount();
    }

    @Override
    public void refreshPreScreenIndex() {

    }

    @Override
    public int getIndexByLocation(float mDownX, float mDownY) {
        // Ignores the coordinates and returns the helper's current screen index.
        return BDBookHelper.mScreenIndex;
    }

    @Override
    public void gotoPage(int screenIndex) {
        // Uses the zero-duration jump rather than an animated page turn.
        setCurrentItem(screenIndex);
    }

    @Override
    public void toSetBackgroundResource(int bgColorId) {
        // bgColorId is a color resource id that is resolved to a color value first.
        setBackgroundColor(getResources().getColor(bgColorId));
    }

    @Override
    public void toSetBackgroundColor(int blankColor) {
        setBackgroundColor(blankColor);
    }

    @Override
    public void toNotifyDataSetChanged() {
        if(getAdapter() != null){
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void toNotifyItemChanged(int position) {
        // Ignores position and refreshes the whole adapter.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void toSetAdapter(Object baseAdapter) {
        // Anything other than a PagerAdapter throws ClassCastException here.
        setAdapter((PagerAdapter) baseAdapter);
    }

    @Override
    public void setNeedIntercept(boolean isNeedIntercept) {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false when the gate blocks the event or when the superclass throws; such
        // exceptions are printed and swallowed.
        boolean isDispatch = false;
        try {
            // For example, with a lock at t=1000, a touch at 1200 gives 200 < 320 and keeps the
            // timestamp, while a touch at 1320 gives 320 and resets it.
            if (System.currentTimeMillis() - mLastLockTime >= MAX_OUT_TIME) {
                mLastLockTime = System.currentTimeMillis();
                mIsCanScroll = true;
            }
            if (mIsCanScroll)
                isDispatch = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDispatch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches are neither handled nor intercepted, so child views still receive
        // them.
        return mScrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void toReset() {
        // findFocus returns this only when the pager itself holds focus, not one of its children.
        if (this == findFocus()) {
            clearChildFocus(this);
        }
        removeAllViews();
    }

    /**
     * 监听子控件屏幕滚动，等
     */
    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (LCAPI.$()._ui() != null && LCAPI.$()._ui().mUIViewPagerListener != null) {
                LCAPI.$()._ui().mUIViewPagerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (LCAPI.$()._ui() != null && LCAPI.$()._ui().mUIViewPagerListener != null) {
                LCAPI.$()._ui().mUIViewPagerListener.onPageSelected(position);
                // For example, with mScreenCount 10, selecting position 9 fires both callbacks;
                // the flag is set only when a UI listener exists.
                if (position == BDBookHelper.mScreenCount - 1) {
                    LCAPI.$()._ui().mUIViewPagerListener.onPageScrollToBottom();
                    LCAPI.$()._ui().mUIViewPagerListener.onLastPageShow();
                    isLastPageShow = true;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Going idle clears the flags and undoes both the zero duration from setCurrentItem
            // and the 300 ms scroller from page turns.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mIsCanScroll = true;
                mIsScrolling = false;
                if (mDecelerateScroller != null) {
                    mDecelerateScroller.setScrollDuration(CLICK_SCROLLER_DURATION);
                    mDecelerateScroller.initViewPagerScroll(BookViewPage.this);
                }
            } else {
                // Dragging and settling both count as scrolling, so isScrollFinish is false until
                // idle.
                mIsScrolling = true;
            }
            if (LCAPI.$()._ui() != null && LCAPI.$()._ui().mUIViewPagerListener != null) {
                LCAPI.$()._ui().mUIViewPagerListener.onPageScrollStateChanged(state);
            }
        }
    };

    @Override
    public View getFirstVisibleItem() {
        return null;
    }

    @Override
    public void toScrollOffset(int top) {

    }

    @Override
    public void expandReaderPage() {

    }

    @Override
    public boolean isReaderPageFolded() {
        return false;
    }

    @Override
    public boolean isLastPageShow() {
        return isLastPageShow;
    }

    @Override
    public void setViewScrollEnabled(boolean enabled) {
        // Disabling blocks gotoPrePage, gotoNextPage and touch handling, but not gotoPage.
        this.mScrollEnabled = enabled;
    }

    @Override
    public void clearResource() {
        // This also removes the internal listener, so events stop reaching the UI listener and the
        // scrolling flags stop updating.
        clearOnPageChangeListeners();
    }

    @Override
    public void initSetting() {
        // With no book status entity, the normal transformer is used.
        if (BDBookHelper.mBookStatusEntity == null) {
            switchPageTransformer(TransformerEffect.NORMAL);
        } else {
            switchPageTransformer(BDBookHelper.mBookStatusEntity.mPageTransState);
        }
    }
}
