/*
 * Provides a footer view for a list's pull-up "load more" row, inflated from a layout into this
 * RelativeLayout. It keeps two flags: canLoad also shows or hides the inner container, while
 * isLoading is just stored for the caller to set and query. Background setters are forwarded to
 * the inner container so it matches the footer itself.
 */
package com.baidu.eduai.colleges.home.timetable.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.eduai.educloud_colleges.R;

/**
 * 列表上拉加载更多
 *
 */
public class LoadingFooterLayout extends RelativeLayout {

    private boolean mCanLoad = true;
    private boolean mIsLoading = false;

    private View mContainer;


    public LoadingFooterLayout(Context context) {
        super(context);
        setupView(context);
    }

    public LoadingFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {

        // The layout must contain the container id looked up next; every method that touches
        // mContainer depends on this lookup.
        View.inflate(context, R.layout.ea_timetable_list_loading_footer, this);
        mContainer = findViewById(R.id.ea_timetable_loading_container);

    }

    /**
     * GONE rather than INVISIBLE, so the footer content takes no space when loading is disabled.
     */
    public void setCanLoad(boolean canLoad) {
        mCanLoad = canLoad;

        if (canLoad) {
            mContainer.setVisibility(VISIBLE);
        } else {
            mContainer.setVisibility(GONE);

        }
    }

    public boolean canLoad() {
        return mCanLoad;
    }

    /**
     * Only records the state; no view changes here.
     */
    public void setLoading(boolean loading) {
        mIsLoading = loading;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Applied to the container too, because the inflated container would otherwise keep its
        // own background over this one.
        mContainer.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mContainer.setBackgroundColor(color);
    }
}
