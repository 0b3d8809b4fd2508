/*
 * Wraps a swipe-to-load layout that holds a header, a footer and a list, and forwards refresh and
 * load-more setup to it. The constructors chain to one that inflates the layout, caches the four
 * children, then applies the refresh_enabled and load_more_enabled XML attributes. Callers drive
 * the two spinners through setRefreshState and setLoadingMoreState and reach the list through
 * getListView.
 */
package com.baidu.eduai.colleges.home.common.view;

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
import com.baidu.eduai.classroom.home.common.view.PullToRefreshFooterView;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.k12.widgets.NoBlockLayoutListView;
import com.baidu.eduai.utility.DensityUtil;

/**
 * 首页下拉刷新列表视图
 */

public class PullToRefreshView extends FrameLayout {
    private Context mContext;

    private SwipeToLoadLayout mSwip2LoadView;
    private PullToRefreshHeaderView mRefreshHeaderView;
    private PullToRefreshFooterView mLoadFootrView;
    private NoBlockLayoutListView mListView;

    public PullToRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public PullToRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // init must run before initAttr, because applying the attributes calls setters on the
        // swipe layout that init looks up.
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
        initAttr(context, attrs, defStyleAttr);
    }

    private void initAttr(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshView, defStyleAttr, 0);
        try {
            // Only attributes actually set on the view are visited, so any left unset keep the
            // swipe layout's own defaults.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);

                if (attr == R.styleable.PullToRefreshView_refresh_enabled) {
                    setRefreshEnabled(typedArray.getBoolean(attr, true));
                } else if (attr == R.styleable.PullToRefreshView_load_more_enabled) {
                    setLoadMoreEnabled(typedArray.getBoolean(attr, true));
                }
            }
        } finally {
            // recycle runs in finally, so the TypedArray is returned even if a setter throws.
            typedArray.recycle();
        }
    }

    private void init() {
        View view = inflate(mContext, R.layout.ea_colleges_pull_2_refresh_layout, this);
        mSwip2LoadView = (SwipeToLoadLayout) view.findViewById(R.id.ea_pull_2_refresh_root);
        mRefreshHeaderView = (PullToRefreshHeaderView) view.findViewById(R.id.swipe_refresh_header);
        mLoadFootrView = (PullToRefreshFooterView) view.findViewById(R.id.swipe_load_more_footer);
        mListView = (NoBlockLayoutListView) view.findViewById(R.id.swipe_target);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mSwip2LoadView.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mSwip2LoadView.setOnLoadMoreListener(listener);
    }

    /**
     * Calls setRefreshing only when the requested state differs from the current one, so repeating
     * a state does nothing. For example, when already refreshing and asked for true, nothing
     * happens.
     */
    public void setRefreshState(boolean isRefreshing) {
        if (mSwip2LoadView.isRefreshing()) {
            if (!isRefreshing) {
                mSwip2LoadView.setRefreshing(isRefreshing);
            }
        } else {
            if (isRefreshing) {
                mSwip2LoadView.setRefreshing(isRefreshing);
            }
        }
    }

    /**
     * Applies the same guard to the footer's load-more state.
     */
    public void setLoadingMoreState(boolean isLoadingMore) {
        if (mSwip2LoadView.isLoadingMore()) {
            if (!isLoadingMore) {
                mSwip2LoadView.setLoadingMore(isLoadingMore);
            }
        } else {
            if (isLoadingMore) {
                mSwip2LoadView.setLoadingMore(isLoadingMore);
            }
        }
    }

    public void smoothScrollByDefault() {
        // Posting defers the scroll until the current message on this thread's looper has
        // finished. new Handler() needs a thread with a Looper, such as the main thread. The
        // scroll moves 30 dp over 200 ms.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollBy(DensityUtil.dip2px(mContext, 30.0f), 200);
            }
        });
    }

    public boolean isRefreshEnabled() {
        return mSwip2LoadView.isRefreshEnabled();
    }

    public void setRefreshEnabled(boolean enable) {
        mSwip2LoadView.setRefreshEnabled(enable);
    }

    public boolean isLoadMoreEnabled() {
        return mSwip2LoadView.isLoadMoreEnabled();
    }

    public void setLoadMoreEnabled(boolean enable) {
        mSwip2LoadView.setLoadMoreEnabled(enable);
    }

    /**
     * Forwards to the header. Passing false leaves an already enabled custom look in place.
     */
    public void setUseCustomHeader(boolean useoCustomeHeader) {
        mRefreshHeaderView.setUseCustomeHeader(useoCustomeHeader);
    }

    public void setRefreshTips(String tips){
         mRefreshHeaderView.setRefreshHeaderTips(tips);
    }
}
