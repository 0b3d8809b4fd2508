/*
 * Shows PPT page images one at a time in a ViewPager. The constructor gives its PagerAdapter to
 * the view and then keeps the URL list it was handed, and init() notifies the adapter that the
 * data changed. The adapter builds each page as a new ImageView, which Glide loads from the page's
 * URL with a placeholder and error drawable and full disk caching. Tapping a page asks the view to
 * show its menu. The adapter reads mDataList on every call, so it sees exactly the list the
 * constructor stored.
 */
package com.baidu.eduai.reader.wk.ppt.presenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.wenkumanager.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPPTPresenter extends PPTBasePresenter {
    private static final String TAG = "HorizontalPPTPresenter";
    private PagerAdapter mAdapter = new HorizontalAdapter();
    private List<String> mDataList = new ArrayList<>();

    public HorizontalPPTPresenter(NewWenkuBook wenkuBook, PPTReaderContract.View iView, ArrayList<String> pptUrlLists) {
        super(wenkuBook, iView);
        // The adapter is handed over while mDataList is still the empty default, and it reads the
        // field only later.
        iView.setViewPagerAdapter(mAdapter);
        // The list is stored as given, not copied, so a null argument would make getCount and
        // getDataSize throw.
        this.mDataList = pptUrlLists;
    }

    @Override
    public void init() {
        refresh();
    }

    private void refresh() {
        // Makes the pager read getCount again and rebuild its pages.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getDataSize() {
        return mDataList.size();
    }

    @Override
    public List<String> getDataList() {
        return mDataList;
    }

    private class HorizontalAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position ranges from 0 to getCount() - 1, so the list must not shrink without a
            // refresh.
            String needLoadUrl = mDataList.get(position);
            ImageView imageView = new ImageView(mContext);
            // The ImageView is added to the container and also returned as the key, which is what
            // isViewFromObject compares against.
            container.addView(imageView);
            Glide.with(mContext)
                    .load(needLoadUrl)
                    .asBitmap()
                    .placeholder(R.drawable.default_bg)
                    .error(R.drawable.default_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    iView.showMenu();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is its own key object, so matching is by identity.
            return view == object;
        }

        public void refreshCurrentItem() {}
    }
}
