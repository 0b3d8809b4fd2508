/*
 * Supplies one view per book page to ListViewPage: getView asks LCAPI's _ui().d for a page view
 * and falls back to a BDReaderNormalErrorView carrying the page index when none comes back. Page
 * count changes go through a handler, so the list sees a new count only after 800 ms pass with no
 * further autoSetPageCount call.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage.listviewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.ui.base.BDReaderRootViewBase;
import com.baidu.bdlayout.ui.widget.bookviewpage.BDReaderNormalErrorView;
import com.baidu.bdlayout.ui.widget.bookviewpage.IBookAdapter;

public class ListViewPageAdapter extends BaseAdapter implements IBookAdapter {

    /**
     * The count the list sees; it is changed only in handleMessage, on the handler's thread.
     */
    int mCount = 0;
    private Context mContext;
    private int adapterCount = 0;
    /**
     * Handler() binds to the looper of the constructing thread, so the adapter must be built on a
     * thread that has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCount = msg.arg1;
            notifyDataSetChanged();
        }
    };

    public ListViewPageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        return mCount;
    }

    @Override
    public void autoSetPageCount(int count) {

        // Dropping the pending message collapses quick calls, e.g. counts 10 then 12 within 800 ms
        // leave only 12 to arrive.
        mHandler.removeMessages(100);
        Message m = Message.obtain();
        m.arg1 = count;
        m.what = 100;
        adapterCount = count;
        mHandler.sendMessageDelayed(m, 800);
    }

    @Override
    public int getPageCount() {
        return getCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds or fetches a fresh view.
        BDReaderRootViewBase v = getNormalView(position);
        if (v == null) {
            BDReaderNormalErrorView errorView = new BDReaderNormalErrorView(mContext);
            errorView.setPageIndex(position);
            return errorView;
        } else {
            return v;
        }
    }

    public BDReaderRootViewBase getNormalView(int position) {
        BDReaderRootViewBase pages = null;
        // When e is null an error view is made directly, without asking d.
        if (LCAPI.$()._ui().e == null) {
            pages = new BDReaderNormalErrorView(mContext);
            ((BDReaderNormalErrorView) pages).setPageIndex(position);
        } else {
            try {
                // Exceptions are printed and leave pages null, so getView falls back to an error
                // view.
                pages = LCAPI.$()._ui().d.onGetViewPageView(position, mContext, this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pages;
    }

    @Override
    public void toNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

}
