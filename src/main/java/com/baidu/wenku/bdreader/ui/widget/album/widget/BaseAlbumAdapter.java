/*
 * Creates a new AlbumImage for each address in the list and starts loading it through ImageLoader.
 * The page view itself serves as the key object. The page last passed to setPrimaryItem is kept so
 * that AlbumPager can read it as the selected view.
 */
package com.baidu.wenku.bdreader.ui.widget.album.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.wenku.bdreader.loader.ImageLoader;

import java.util.List;

public class BaseAlbumAdapter extends PagerAdapter {

	protected Context mContext;
	protected List<String> mUrlList;
	private View mCurrentView;

	public BaseAlbumAdapter(Context context, List<String> urlList) {
		this.mContext = context;
		this.mUrlList = urlList;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return mUrlList == null ? 0 : mUrlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AlbumImage pic = new AlbumImage(mContext);
		container.addView(pic);

		ImageLoader.start().show(mContext, mUrlList.get(position), pic,
				true);
		return pic;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		this.mCurrentView = (View) object;
		super.setPrimaryItem(container, position, object);
	}

	public View getPrimaryItem() {
		return mCurrentView;
	}
}
