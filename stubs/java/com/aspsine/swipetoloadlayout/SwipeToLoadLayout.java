// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a layout of three children
// found by id: the header R.id.swipe_refresh_header (a SwipeTrigger and SwipeRefreshTrigger), the
// list R.id.swipe_target, and the footer R.id.swipe_load_more_footer (a SwipeTrigger and
// SwipeLoadMoreTrigger). Pulling down while the list is at its top moves it down by half the
// drag and shows the header above it; let go past the header's height it refreshes (header
// onRefresh, then OnRefreshListener.onRefresh), else it springs back. Pulling up while the list
// is at its end does the same with the footer and OnLoadMoreListener. setRefreshing(true) and
// setLoadingMore(true) start the same from code; false ends it and puts the views back.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.eduai.R;

public class SwipeToLoadLayout extends ViewGroup {
    private final int mTouchSlop;
    private View mHeader;
    private View mTarget;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /** Positive while the header shows, negative while the footer shows. */
    private int mOffset;
    /** 1 while pulling the header down, -1 while pulling the footer up, else 0. */
    private int mPull;
    private float mStartY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeader = findViewById(R.id.swipe_refresh_header);
        mTarget = findViewById(R.id.swipe_target);
        mFooter = findViewById(R.id.swipe_load_more_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (mTarget != null) {
            mTarget.layout(0, mOffset, w, h + mOffset);
        }
        if (mHeader != null) {
            mHeader.layout(0, mOffset - mHeader.getMeasuredHeight(), w, mOffset);
        }
        if (mFooter != null) {
            mFooter.layout(0, h + mOffset, w, h + mOffset + mFooter.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev, false);
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev, true);
        return true;
    }

    private void track(MotionEvent ev, boolean dragging) {
        float dy = ev.getY() - mStartY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    if (!mRefreshing && !mLoadingMore && Math.abs(dy) > mTouchSlop) {
                        mPull = dy > 0 ? (canPull(true) ? 1 : 0) : (canPull(false) ? -1 : 0);
                        if (mPull != 0) {
                            mStartY = ev.getY();
                            trigger().onPrepare();
                        }
                    }
                } else if (dragging) {
                    setOffset(mPull > 0 ? Math.max(0, (int) dy / 2) : Math.min(0, (int) dy / 2));
                    trigger().onMove(mOffset, false, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != 0) {
                    boolean top = mPull > 0;
                    View view = top ? mHeader : mFooter;
                    mPull = 0;
                    if (Math.abs(mOffset) >= view.getHeight()) {
                        ((SwipeTrigger) view).onRelease();
                        run(top, true, true);
                    } else {
                        setOffset(0);
                        ((SwipeTrigger) view).onReset();
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean canPull(boolean top) {
        return mTarget != null && (top ? mRefreshEnabled && mHeader != null && !mTarget.canScrollVertically(-1)
                : mLoadMoreEnabled && mFooter != null && !mTarget.canScrollVertically(1));
    }

    private SwipeTrigger trigger() {
        return (SwipeTrigger) (mPull > 0 ? mHeader : mFooter);
    }

    /**
     * The offset jumps at once, with no scroll animation, unlike the library, which scrolls the
     * header or footer into place and keeps calling onMove along the way.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    /** Starts (on) or ends a refresh (top) or a load more; released when the user let go. */
    private void run(boolean top, boolean on, boolean released) {
        View view = top ? mHeader : mFooter;
        if (view == null || on == (top ? mRefreshing : mLoadingMore)) {
            return;
        }
        SwipeTrigger trigger = (SwipeTrigger) view;
        int offset = top ? view.getMeasuredHeight() : -view.getMeasuredHeight();
        if (top) {
            mRefreshing = on;
        } else {
            mLoadingMore = on;
        }
        // Ending here calls onComplete, snaps back and calls onReset at once, while the library
        // waits a short delay after onComplete and scrolls the views back before onReset.
        if (!on) {
            trigger.onComplete();
            setOffset(0);
            trigger.onReset();
            return;
        }
        if (!released) {
            trigger.onPrepare();
            trigger.onMove(offset, false, true);
            trigger.onRelease();
        }
        setOffset(offset);
        if (top) {
            ((SwipeRefreshTrigger) view).onRefresh();
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else {
            ((SwipeLoadMoreTrigger) view).onLoadMore();
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (mRefreshEnabled || !refreshing) {
            run(true, refreshing, false);
        }
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        if (mLoadMoreEnabled || !loadingMore) {
            run(false, loadingMore, false);
        }
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }
}
