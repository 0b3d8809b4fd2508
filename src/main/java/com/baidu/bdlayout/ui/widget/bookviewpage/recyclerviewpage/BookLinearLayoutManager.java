/*
 * A LinearLayoutManager with a switch that can freeze vertical scrolling of the page list.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage.recyclerviewpage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical page list layout whose scrolling can be switched off.
 */
public class BookLinearLayoutManager extends LinearLayoutManager {

    private boolean mScrollEnabled = true;

    public BookLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops drags and flings in the RecyclerView until scrolling is enabled
        // again.
        return mScrollEnabled && super.canScrollVertically();
    }
}
