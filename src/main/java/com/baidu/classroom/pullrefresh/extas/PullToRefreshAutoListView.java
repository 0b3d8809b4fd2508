/*
 * A pull-to-refresh list that loads more rows by itself when its last item comes into view. A
 * footer with a LoadingHintView and a no-more text is appended in each constructor. Reaching the
 * end starts the spinner and calls the refresh listener's onLoadMore, unless the footer is removed
 * or hidden or a load is still spinning. Each load must be ended with onLoadMoreComplete.
 * setHasMore(false) makes the footer show the no-more text, hideFooter blocks loading until
 * onRefreshComplete, and removeFooter stops all footer handling.
 */
package com.baidu.classroom.pullrefresh.extas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.classroom.pullrefresh.PullToRefreshBase;
import com.baidu.classroom.pullrefresh.PullToRefreshListView;
import com.baidu.classroom.pulltorefresh.R;

public class PullToRefreshAutoListView extends PullToRefreshListView
        implements PullToRefreshBase.OnLastItemVisibleListener {

    protected View mFooterView;
    protected LoadingHintView mLoadingView;
    protected TextView mNoMoreTextView;
    
    /**
     * Set only by removeFooter; once true, every footer change below is skipped.
     */
    private boolean mIsFooterRemoved;
    private boolean mIsHasMore;
    /**
     * Set by hideFooter() and cleared by onRefreshComplete; it blocks auto loading while set.
     */
    private boolean mIsHideFooter;

    public PullToRefreshAutoListView(Context context) {
        super(context);
        setupFooter(context);
    }

    public PullToRefreshAutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFooter(context);
    }

    public PullToRefreshAutoListView(Context context, Mode mode) {
        super(context, mode);
        setupFooter(context);
    }

    public PullToRefreshAutoListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        setupFooter(context);
    }

    protected void setupFooter(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the list for layout params only; addFooterView below attaches it.
        mFooterView = inflater.inflate(R.layout.pull_to_refresh_footer_view, getRefreshableView(), false);
        mLoadingView = (LoadingHintView) mFooterView.findViewById(R.id.loading_hint);
        mNoMoreTextView = (TextView) mFooterView.findViewById(R.id.nomore_tv);
        mLoadingView.setImageResource(R.drawable.loading_medium);
        mFooterView.setVisibility(View.GONE);
        mNoMoreTextView.setVisibility(View.GONE);
        getRefreshableView().addFooterView(mFooterView);
        
        mIsFooterRemoved = false;
        mIsHasMore = true;
        mIsHideFooter = false;

        // Self-registration makes onLastItemVisible the trigger for loading more.
        setOnLastItemVisibleListener(this);
    }

    /**
     * false shows the footer and spinner and hides the no-more text; true hides the footer and
     * stops the spinner.
     */
    private void hideFooter(boolean isHide) {
        if (!mIsFooterRemoved) {
            if (isHide == false) {
                mFooterView.setVisibility(View.VISIBLE);
                mLoadingView.start();
                mNoMoreTextView.setVisibility(View.GONE);
            } else {
                mFooterView.setVisibility(View.GONE);
                mLoadingView.stop();
            }
        }
    }

    public void setHasMore(boolean hasMore) {
        this.mIsHasMore = hasMore;
    }

    public void hideFooter() {
        hideFooter(true);
        mIsHideFooter = true;
    }

    public void removeFooter() {
        getRefreshableView().removeFooterView(mFooterView);
        mIsFooterRemoved = true;
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // A pull refresh lifts the block set by hideFooter().
        mIsHideFooter = false;
    }

    public void onLoadMoreComplete() {
        // Stopping the spinner makes isShowing false, which allows the next load.
        hideFooter(true);
    }

    @Override
    public void onLastItemVisible() {
        if (!mIsFooterRemoved && !mIsHideFooter) {
            // While the spinner is visible a load is considered running and no second one starts.
            // If more data remains during a load, nothing changes.
            if (!mLoadingView.isShowing() && !!mIsHasMore) {
                if (mOnRefreshListener != null) {
                    hideFooter(false);
                    // The footer is shown before the listener runs, so a re-trigger during
                    // onLoadMore finds isShowing already true.
                    mOnRefreshListener.onLoadMore(this);
                }
            } else if (!mIsHasMore) {
                // Reached when setHasMore(false) was called.
                mFooterView.setVisibility(View.VISIBLE);
                mLoadingView.stop();
                mNoMoreTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
