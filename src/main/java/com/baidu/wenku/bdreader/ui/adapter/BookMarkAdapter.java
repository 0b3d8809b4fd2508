/*
 * Binds bookmarks to list rows and turns each one's stored time into a relative label such as
 * "now", minutes or hours, or into a formatted date. getView inflates its own row layout and
 * caches the child views in a holder kept in the view's tag. The theme methods store text colours
 * and a divider drawable that every later bind applies. Until one of them runs, those int fields
 * stay 0. Each row's delete button passes its bookmark to whichever IBookMarkListListener is set
 * when the click happens.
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
import com.baidu.wenku.base.model.BookMark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookMarkAdapter extends ArrayAdapter<BookMark> {

	private Context mContext;
	private int mTextColor;
	private int mDescCorlor;
	private int mDivider;

	IBookMarkListListener mListener;
	
	/**
	 * Resource id 0 is passed because getView is overridden and inflates the row layout itself, so
	 * ArrayAdapter never inflates a resource.
	 */
	public BookMarkAdapter(Context context, List<BookMark> bookmarks) {
		super(context, 0, bookmarks);
		mContext = context;

	}
	
	public void setListener(IBookMarkListListener listener) {
		mListener = listener;
	}
	
    public void setUpNightTheme(){
    	mTextColor = mContext.getResources().getColor(
    			R.color.bdreader_catalogandbookmark_textcolor_night);
    	mDescCorlor = mContext.getResources().getColor(
    			R.color.bdreader_catalogandbookmark_other_textcolor_night);
    	mDivider = R.drawable.bdreader_divider_line_night;
 	   	// Refreshing forces rows already on screen to rebind, so the new colours show at once.
 	   	notifyDataSetChanged();
    }

	public void setUpDayTheme() {
		mTextColor = mContext.getResources().getColor(
				R.color.bdreader_catalogandbookmark_textcolor);
		mDescCorlor = mContext.getResources().getColor(
				R.color.bdreader_catalogandbookmark_other_textcolor);
		mDivider = R.drawable.bdreader_divider_line;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
    	final BookMark bookmark = getItem(position);
		View view = convertView;
        // A new row is inflated and its children looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
        	view = LayoutInflater.from(mContext).inflate(R.layout.bdreader_book_mark_list_item, parent, false);
        	viewHolder.mTitleView = (TextView) view.findViewById(R.id.bookmark_title_view);
        	viewHolder.mDesView = (TextView) view.findViewById(R.id.bookmark_des_view);
            viewHolder.mTimeStampView = (TextView) view.findViewById(R.id.bookmark_timestamp_view);
            viewHolder.mPageNumberView = (TextView) view.findViewById(R.id.bookmark_pagenumber_view);
            viewHolder.mDelBtn = (ImageView) view.findViewById(R.id.bookmark_del_btn);
            viewHolder.mDivider = (ImageView) view.findViewById(R.id.listview_divider);
            view.setTag(viewHolder);
        } else {
        	view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // If the bookmark is null, a recycled row keeps whatever content it showed before.
        if (null != viewHolder && null != bookmark) {
    		viewHolder.mTitleView.setTextColor(mTextColor);
    		viewHolder.mDesView.setTextColor(mTextColor);
    		viewHolder.mTimeStampView.setTextColor(mDescCorlor);
			viewHolder.mPageNumberView.setTextColor(mDescCorlor);
			viewHolder.mTitleView.setVisibility(View.GONE);
			viewHolder.mDesView.setText(bookmark.mChapterHint.trim());
			// The page label is cleared first so a recycled row does not keep an earlier
			// bookmark's page when this one has position -1 or 0.
			viewHolder.mPageNumberView.setText("");
			if (bookmark.getPagePosition() != -1
					&& bookmark.getPagePosition() != 0) {
				viewHolder.mPageNumberView.setText(String.format(getContext()
						.getResources().getString(
								R.string.bdreader_bookmark_at_page), bookmark
						.getPagePosition()));
			}
			viewHolder.mTimeStampView.setText(getTimeStamp(bookmark.mDate));
			
			// A fresh listener is bound on each bind so it captures this row's bookmark. mListener
			// is read at click time, so a listener set after binding still receives the event.
			viewHolder.mDelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onDelBookMark(bookmark);
					}
				}
			});
			viewHolder.mDivider.setBackgroundResource(mDivider);
        }

    	return view;
	}

	/**
	 * Minutes elapsed come from integer division, so seconds are dropped before Math.round runs.
	 * For example, 90 minutes ago gives 90, which takes the hours branch (90 / 60 = 1). Anything
	 * from 1440 minutes on uses the date pattern from resources. A time in the future gives
	 * negative minutes and shows "now".
	 */
	private String getTimeStamp(long time) {
		String timeStamp;
		Date date = new Date(time);
		long minutes = Math.round((System.currentTimeMillis() - date.getTime()) /(1000 * 60));
		if (minutes < 1) {
			timeStamp = getContext().getResources().getString(
					R.string.reader_bookmark_at_now);
		} else if (minutes < 60) {
             timeStamp = getContext().getResources().getString(
					R.string.reader_bookmark_at_minutes, (int)minutes);
		} else if (minutes < 60*24) {
			long hours = minutes / 60;
			timeStamp = getContext().getResources().getString(
					R.string.reader_bookmark_at_hours, (int)hours);
		} else {
			SimpleDateFormat format = new SimpleDateFormat(
					getContext().getResources().getString(
							R.string.reader_bookmark_at_date));
			timeStamp = format.format(date);
		}
		return timeStamp;
	}

	private static class ViewHolder {
		public TextView mTitleView;
		public TextView mDesView;
        public ImageView mDivider;
		public TextView mTimeStampView;
		public TextView mPageNumberView;
		public ImageView mDelBtn;
	}
	

	/**
	 * Receives the bookmark whose delete button was tapped.
	 */
	public interface IBookMarkListListener {
		void onDelBookMark(BookMark bookMark);
	} 
}
