package com.baidu.bdlayout.ui.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Interface that allows PullToRefreshBase to hijack the call to {@link android.widget.AdapterView#setEmptyView(android.view.View)}
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the {@link android.widget.AdapterView#setEmptyView(android.view.View)} method in the wrapped {@link android.widget.AdapterView}
     *
     * @param emptyView
     *            - View to set as Empty View
     */
    void setEmptyViewInternal(View emptyView);

    /**
     * Should call PullToRefreshBase.setEmptyView() which will then
     * automatically call through to setEmptyViewInternal()
     *
     * @param emptyView
     *            - View to set as Empty View
     */
    void setEmptyView(View emptyView);
}
