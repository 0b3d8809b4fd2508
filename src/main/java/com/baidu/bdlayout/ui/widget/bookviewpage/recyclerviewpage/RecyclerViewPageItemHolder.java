/*
 * ViewHolder that keeps its item view typed as BDReaderRootViewBase in mBDReaderRootView, so the
 * adapter and listener use it without casting itemView.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage.recyclerviewpage;

import android.support.v7.widget.RecyclerView;

import com.baidu.bdlayout.ui.base.BDReaderRootViewBase;

/**
 * 持有阅读页根view的ViewHolder
 *
 */
public class RecyclerViewPageItemHolder extends RecyclerView.ViewHolder {
    public BDReaderRootViewBase mBDReaderRootView;

    /**
     * 构造方法
     */
    RecyclerViewPageItemHolder(BDReaderRootViewBase itemView) {
        super(itemView);
        mBDReaderRootView = itemView;
    }
}
