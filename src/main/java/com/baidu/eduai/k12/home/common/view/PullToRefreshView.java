/*
 * Wraps a swipe-to-load layout, its custom header and footer, and a list in one view, and forwards
 * refresh and load-more control to the swipe layout. Construction inflates the layout first and
 * only then applies the XML attributes, because those attributes call setters that use the swipe
 * layout. Callers attach listeners, drive the refreshing and loading states, and reach the list
 * through getListView.
 */
package com.baidu.eduai.k12.home.common.view;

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
import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.classroom.home.common.view.PullToRefreshFooterView;
import com.baidu.eduai.utility.DensityUtil;
import com.baidu.eduai.k12.widgets.NoBlockLayoutListView;

public class PullToRefreshView extends FrameLayout {

    private Context mContext;
    private SwipeToLoadLayout mSwip2LoadView;
    private PullToRefreshHeaderView mRefreshHeaderView;
    private PullToRefreshFooterView mLoadFootrView;
    private NoBlockLayoutListView mListView;

    /**
     * Both shorter constructors chain into the three-argument one, so init and initAttr run once
     * per instance. A defStyleAttr of 0 means no default style attribute.
     */
    public PullToRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public PullToRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        // Must follow init, because the refresh and load-more setters dereference mSwip2LoadView,
        // which is null until the layout is inflated.
        initAttr(context, attrs, defStyleAttr);
    }

    private void initAttr(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshView, defStyleAttr,
                        0);
        try {
            int count = a.getIndexCount();
            int attr;
            // getIndexCount covers only the attributes actually given, so the swipe layout keeps
            // its own default for any flag the XML omits.
            for (int i = 0; i < count; i++) {
                attr = a.getIndex(i);
                if (attr == R.styleable.PullToRefreshView_refresh_enabled) {
                    setRefreshEnabled(a.getBoolean(attr, true));
                } else if (attr == R.styleable.PullToRefreshView_load_more_enabled) {
                    setLoadMoreEnabled(a.getBoolean(attr, true));
                }
            }
        } finally {
            // recycle in finally returns the TypedArray even if a setter throws. It must not be
            // read after this.
            a.recycle();
        }
    }

    private void init() {
        View layoutView = inflate(mContext, R.layout.ea_k12_pull_2_refresh_layout, this);
        mSwip2LoadView =
                (SwipeToLoadLayout) layoutView.findViewById(R.id.ea_pull_2_refresh_root);
        mRefreshHeaderView =
                (PullToRefreshHeaderView) layoutView.findViewById(R.id.swipe_refresh_header);
        mLoadFootrView =
                (PullToRefreshFooterView) layoutView.findViewById(R.id.swipe_load_more_footer);
        mListView = (NoBlockLayoutListView) layoutView.findViewById(R.id.swipe_target);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mSwip2LoadView.setOnRefreshListener(refreshListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mSwip2LoadView.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Calls setRefreshing only when the request differs from the current state. For example,
     * refreshing plus true, or idle plus false, does nothing, so repeated calls leave the swipe
     * layout alone.
     */
    public void setRefreshState(boolean state) {
        if (mSwip2LoadView.isRefreshing()) {
            if (!state) {
                mSwip2LoadView.setRefreshing(state);
            }
        } else {
            if (state) {
                mSwip2LoadView.setRefreshing(state);
            }
        }
    }

    /**
     * Follows the same rule as setRefreshState, applied to the load-more footer.
     */
    public void setLoadingMoreState(boolean state) {
        if (mSwip2LoadView.isLoadingMore()) {
            if (!state) {
                mSwip2LoadView.setLoadingMore(state);
            }
        } else {
            if (state) {
                mSwip2LoadView.setLoadingMore(state);
            }
        }
    }

    /**
     * Posting defers the scroll to a later pass of the message loop instead of running it inside
     * the caller. new Handler() binds to the calling thread's looper, so call this from a thread
     * that has one, such as the main thread. The list scrolls by 30 dp, converted to pixels, over
     * 200 ms.
     */
    public void smoothScrollByDefault() {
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
     * The header changes visibility only when this is true; false just clears its flag.
     */
    public void setUseCustomHeader(boolean withCustomHeader) {
        mRefreshHeaderView.setUseCustomeHeader(withCustomHeader);
    }

    public void setRefreshTips(String tips) {
        mRefreshHeaderView.setRefreshHeaderTips(tips);
    }
}
