/*
 * Shows the catalogue entries in a list, indenting each title by its level and highlighting the
 * entry that matches the current chapter. The theme methods set the normal colour, the highlight
 * colour and the divider, then refresh visible rows. Rows reuse a holder stored in the view tag,
 * as in the bookmark list.
 */
package com.baidu.wenku.bdreader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bdreader.R;
import com.baidu.wenku.bdreader.model.catalog.CatalogItem;

import java.util.ArrayList;

public class CatalogAdapter extends ArrayAdapter<CatalogItem> {

	private int mTextColor;
	private int mSelectedTextColor;
	private int mDivider;
	private Context mContext;
	/**
	 * Matched against items by chapterIndex and pageIndex, not by object identity.
	 */
	private CatalogItem mCurrentChapter;
	
	private static class ViewHolder {
		public TextView mChapterName;
        public ImageView mDivider;
	}

	public CatalogAdapter(Context context,
			ArrayList<CatalogItem> catalogItemList) {
		super(context, 0, catalogItemList);
		mContext = context;
	}
	
	/**
	 * Does not refresh the list, so the new highlight appears only on the next bind or theme
	 * change.
	 */
	public void setCurrentChapter(CatalogItem chapter) {
		this.mCurrentChapter = chapter;
	}
	
    public void setUpNightTheme(){
    	mSelectedTextColor = mContext.getResources().getColor(
    			R.color.bdreader_catalogandbookmark_textcolor_selected_night);
    	mTextColor = mContext.getResources().getColor(R.color.bdreader_catalogandbookmark_textcolor_night);
    	mDivider = R.drawable.bdreader_divider_line_night;
 	   	notifyDataSetChanged();
    }

	public void setUpDayTheme() {
		mSelectedTextColor = mContext.getResources().getColor(
				R.color.bdreader_catalogandbookmark_textcolor_selected);
		mTextColor = mContext.getResources().getColor(
				R.color.bdreader_catalogandbookmark_textcolor);
		mDivider = R.drawable.bdreader_divider_line;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		CatalogItem item = getItem(position);
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bdreader_catalog_list_item, parent, false);
			view.mChapterName = (TextView) convertView
					.findViewById(R.id.bdreader_tv_chapter_name);
			view.mDivider = (ImageView) convertView.findViewById(R.id.listview_divider);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		// set title for each item
		if (null != view && null != item) {
			StringBuilder label = new StringBuilder();
			// Level 1 gets no indent; for example, level 3 gets two ideographic (full-width)
			// spaces before the title.
			for (int i = 1; i < item.level; i++) {
				label.append("\u3000");
			}
			view.mChapterName.setText(label + item.title);
		}
		// set color
		view.mChapterName.setTextColor(mTextColor);
		if ((mCurrentChapter != null)
				&& (mCurrentChapter.chapterIndex == item.chapterIndex)
				&& (mCurrentChapter.pageIndex == item.pageIndex)) {
			view.mChapterName.setTextColor(mSelectedTextColor);
		}
		view.mDivider.setBackgroundResource(mDivider);
		return convertView;
	}
}
