/*
 * Hosts a SwipeToLoadLayout that holds a list, a refresh header and a load-more footer, and gives
 * callers a small facade over it. The children come from an inflated layout and are looked up
 * once, then every listener, enabled flag and state change is forwarded to the swipe layout. The
 * constructor must inflate before it reads the XML attributes, because applying those attributes
 * calls setters that use the swipe layout field. Callers reach the list through getListView, for
 * example to attach an adapter, and drive the refresh and load-more indicators through the two
 * state setters.
 */
package com.baidu.eduai.classroom.home.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.k12.widgets.NoBlockLayoutListView;
import com.baidu.eduai.utility.DensityUtil;

public class PullToRefreshView extends FrameLayout {

    private Context mContext;
    private SwipeToLoadLayout mSwipe2LoadView;
    private NoBlockLayoutListView mListView;
    private PullToRefreshHeaderView mRefreshHeaderView;
    private PullToRefreshFooterView mLoadFootrView;

    public PullToRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public PullToRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. init runs before initAttr so that mSwipe2LoadView is set
     * before the attribute loop calls setRefreshEnabled or setLoadMoreEnabled, which would
     * otherwise throw a NullPointerException.
     */
    public PullToRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initAttr(context, attrs, defStyleAttr);
    }

    private void initAttr(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // getIndexCount and getIndex only cover attributes that actually carry a value, so an
        // attribute left out of the XML calls no setter and keeps the swipe layout's own default.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshView, defStyleAttr, 0);
        try {
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.PullToRefreshView_refresh_enabled) {
                    setRefreshEnabled(a.getBoolean(attr, true));
                } else if (attr == R.styleable.PullToRefreshView_load_more_enabled) {
                    setLoadMoreEnabled(a.getBoolean(attr, true));
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if one of the setters throws.
            a.recycle();
        }
    }

    private void init() {
        // With this view as the root, the layout's children are attached to this FrameLayout and
        // inflate returns this view, so the lookups below search inside it.
        View rootView = inflate(mContext, R.layout.ea_classroom_pull_2_refresh_layout, this);
        // The casts assume the layout declares these exact types under these ids. A mismatch
        // throws ClassCastException here, and a missing id leaves the field null.
        mSwipe2LoadView = (SwipeToLoadLayout) rootView.findViewById(R.id.ea_pull_2_refresh_root);
        mRefreshHeaderView = (PullToRefreshHeaderView) rootView.findViewById(R.id.swipe_refresh_header);
        mLoadFootrView = (PullToRefreshFooterView) rootView.findViewById(R.id.swipe_load_more_footer);
        mListView = (NoBlockLayoutListView) rootView.findViewById(R.id.swipe_target);
    }

    /**
     * Exposed as a plain ListView, so callers do not depend on the NoBlockLayoutListView subtype.
     */
    public ListView getListView() {
        return mListView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mSwipe2LoadView.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mSwipe2LoadView.setOnLoadMoreListener(listener);
    }

    /**
     * The swipe layout is only told to change when the requested state differs from its current
     * one. Asking for true while it is already refreshing, or false while it is idle, does
     * nothing, so repeated calls cannot restart or re-stop the animation.
     */
    public void setRefreshState(boolean state) {
        if (mSwipe2LoadView.isRefreshing()) {
            if (!state) {
                mSwipe2LoadView.setRefreshing(state);
            }
        } else {
            if (state) {
                mSwipe2LoadView.setRefreshing(state);
            }
        }
    }

    /**
     * Same guard as setRefreshState, applied to the load-more footer instead of the refresh
     * header.
     */
    public void setLoadingMoreState(boolean state) {
        if (mSwipe2LoadView.isLoadingMore()) {
            if (!state) {
                mSwipe2LoadView.setLoadingMore(state);
            }
        } else {
            if (state) {
                mSwipe2LoadView.setLoadingMore(state);
            }
        }
    }

    /**
     * The scroll is posted through a Handler bound to the calling thread's Looper, so it runs on a
     * later pass of that queue rather than inside this call. new Handler() needs a thread with a
     * Looper. The distance is 30 dp converted to pixels by DensityUtil.
     */
    public void smoothScrollByDefault() {
        Handler handler = new Handler();
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // 200ms
                        mListView.smoothScrollBy(DensityUtil.dip2px(mContext, 30), 200);
                    }
                }
        );
    }

    public boolean isRefreshEnabled() {
        return mSwipe2LoadView.isRefreshEnabled();
    }

    public void setRefreshEnabled(boolean enable) {
        mSwipe2LoadView.setRefreshEnabled(enable);
    }

    public boolean isLoadMoreEnabled() {
        return mSwipe2LoadView.isLoadMoreEnabled();
    }

    public void setLoadMoreEnabled(boolean enable) {
        mSwipe2LoadView.setLoadMoreEnabled(enable);
    }

    /**
     * Only the header's tip text changes; the load-more footer is left as it is.
     */
    public void setRefreshTips(String tips) {
        mRefreshHeaderView.setRefreshHeaderTips(tips);
    }
}
