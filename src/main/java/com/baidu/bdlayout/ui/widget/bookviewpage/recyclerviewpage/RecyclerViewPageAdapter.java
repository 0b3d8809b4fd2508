/*
 * Supplies page views to RecyclerViewPage: items come from the view-pager listener in LCAPI, or
 * are error placeholders when no listener is set, and binding, recycling and attach or detach
 * events are passed to that listener. The page count has two values: mActualCount from
 * autoSetPageCount and the displayed mPageCount, which is capped at TRIAL_COUNT while folded;
 * expandView restores the full count. Only the first setNeedFolded call sets the fold flag, and it
 * must come before autoSetPageCount to affect the cap.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage.recyclerviewpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.ui.base.BDReaderRootViewBase;
import com.baidu.bdlayout.ui.widget.bookviewpage.BDReaderNormalErrorView;
import com.baidu.bdlayout.ui.widget.bookviewpage.IBookAdapter;

/**
 * reycyclerview的数据适配器,重写方法实现接口的调用
 *
 */
public class RecyclerViewPageAdapter extends RecyclerView.Adapter<RecyclerViewPageItemHolder>
        implements IBookAdapter {
    /**
     * Number of pages shown while folded.
     */
    public final static int TRIAL_COUNT = 4;

    private Context mContext;

    /**
     * Full page count from the last autoSetPageCount, kept so expandView can restore it.
     */
    private int mActualCount;

    private int mPageCount;

    /**
     * Becomes true on the first setNeedFolded call, which makes every later call a no-op.
     */
    private boolean isInitFoldedStatus = false;

    private boolean mFoldedStatus = false;

    /**
     * 构造方法RecyclerViewPageAdapter
     */
    public RecyclerViewPageAdapter(Context context) {
        mContext = context;
    }

    /**
     * 重写方法:创建用于每个item显示自定义view
     * @return RecyclerViewPageItemHolder
     */
    @Override
    public RecyclerViewPageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BDReaderRootViewBase mBDReaderRootViewBase;
        // With no view-pager listener, every item is an error placeholder. Otherwise
        // mUIViewPagerListener supplies the view.
        if (LCAPI.$()._ui().mUIViewPagerListener == null) {
            mBDReaderRootViewBase = new BDReaderNormalErrorView(mContext);
        } else {
            mBDReaderRootViewBase =  LCAPI.$()._ui().mUIViewPagerListener
                .onGetEmptyViewPageView(mContext);
            return new RecyclerViewPageItemHolder(mBDReaderRootViewBase);
        }
        return new RecyclerViewPageItemHolder(mBDReaderRootViewBase);
    }

    /**
     * 重写方法:对item的显示出来的自定义view进行设置数据
     */
    @Override
    public void onBindViewHolder(RecyclerViewPageItemHolder holder, final int position) {
        // The holder's type decides the path, so placeholders created while no listener existed
        // still only get their index, even if a listener is registered later.
        if (holder.mBDReaderRootView instanceof BDReaderNormalErrorView) {
          ((BDReaderNormalErrorView) holder.mBDReaderRootView).setPageIndex(position);
        } else if (LCAPI.$()._ui().mUIViewPagerListener != null){
            LCAPI.$()._ui().mUIViewPagerListener
                    .onBindViewPageData(holder.mBDReaderRootView, position, mContext, this);
        }
    }

    /**
     * 重写方法:回收自定义view
     */
    @Override
    public void onViewRecycled(RecyclerViewPageItemHolder holder) {
        super.onViewRecycled(holder);
        if (LCAPI.$()._ui().mUIViewPagerListener != null) {
            LCAPI.$()._ui().mUIViewPagerListener
                    .onDestroyRecyclerItemView(holder.mBDReaderRootView);
        }
    }

    /**
     * 重写方法:holder的view附加到窗口
     */
    @Override
    public void onViewAttachedToWindow(RecyclerViewPageItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (LCAPI.$()._ui().mUIViewPagerListener != null) {
            LCAPI.$()._ui().mUIViewPagerListener
                    .onItemViewAttachedToWindow(holder.mBDReaderRootView);
        }
    }

    /**
     * 重写方法:holder的view从窗口移除
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerViewPageItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (LCAPI.$()._ui().mUIViewPagerListener != null) {
            LCAPI.$()._ui().mUIViewPagerListener
                    .onItemViewDetachedFromWindow(holder.mBDReaderRootView);
        }
    }

    /**
     * 重写方法:返回当前显示的页数
     * @return mPageCount
     */
    @Override
    public int getItemCount() {
        // The displayed count, which can be smaller than mActualCount while folded.
        return mPageCount;
    }

    /**
     * 外部接口:自动设置页数，折叠时最多显示TRIAL_COUNT页
     */
    @Override
    public void autoSetPageCount(int pageCount) {
        mActualCount = pageCount;
        // With folding on, 10 pages show 4 and 3 pages show 3; mActualCount holds 10 or 3 either
        // way.
        if (pageCount > TRIAL_COUNT && mFoldedStatus) {
            mPageCount = TRIAL_COUNT;
        } else {
            mPageCount = pageCount;
        }
        notifyDataSetChanged();
    }

    /**
     * 外部接口:获取页数
     * @return getItemCount()
     */
    @Override
    public int getPageCount() {
        return getItemCount();
    }

    @Override
    public void toNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void expandView() {
        // Clears the fold and shows every page from the last autoSetPageCount.
        mFoldedStatus = false;
        mPageCount = mActualCount;
        notifyDataSetChanged();
    }

    @Override
    public boolean isReaderPageFolded() {
        // Folded only while the flag is set and pages are actually hidden: 10 actual with 4 shown
        // is true, 3 of 3 is false.
        return mFoldedStatus && mActualCount > mPageCount;
    }

    @Override
    public void setNeedFolded(boolean needFolded) {
        if (!isInitFoldedStatus) {
            isInitFoldedStatus = true;
            mFoldedStatus = needFolded;
        }
    }
}
