/*
 * Horizontal pager presenter for PPT slides. Each image URL in the list becomes one page. That
 * page's ImageView is filled through ImageLoader and opens the reader menu when tapped. The
 * constructor hands a PagerAdapter to the view. init(), run from the base class's start(),
 * notifies the adapter so the pager reads the current list size. The adapter reads mDataList
 * through the outer instance on every call, so it pages over whatever list the constructor stored.
 */
package com.baidu.wenku.bdreader.ui.manager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.wenku.base.model.WenkuBook;
import com.baidu.wenku.bdreader.image.ImageLoader;
import com.baidu.wenku.bdreader.ui.listener.PPTReaderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向
 */
public class HorizontalPPTPresenter extends PPTBasePresenter {

    private static final String TAG = "HorizontalPPTPresenter";

    /**
     * The constructor replaces this empty default with the caller's list. getCount and getDataSize
     * call size() on it, so a null list fails there.
     */
    private List<String> mDataList = new ArrayList<>();

    private PagerAdapter mAdapter;

    public HorizontalPPTPresenter(WenkuBook wenkuBook, PPTReaderContract.View iView,ArrayList<String> imgList) {
        super(wenkuBook, iView);
        mAdapter = new HorizontalAdapter();
        iView.setViewPagerAdapter(mAdapter);
        // This is assigned after the adapter is created. The adapter reads the field on each call,
        // so it still pages over this list.
        mDataList = imgList;
    }

    @Override
    public void init() {
        refresh();
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getDataSize() {
        return mDataList.size();
    }

    @Override
    public List<String> getDataList() {
        // Returns the live list, not a copy. Changes to it reach the pager only after
        // notifyDataSetChanged.
        return mDataList;
    }

    class HorizontalAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = mDataList.get(position);
            // Each page gets a fresh ImageView, added to the container before loading. destroyItem
            // removes that same object.
            ImageView imageView = new ImageView(mContext);
            container.addView(imageView);
            ImageLoader.start().show(mContext, url, imageView, false);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iView.showMenu();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        public void refreshCurrentItem() {

        }


    }
}
