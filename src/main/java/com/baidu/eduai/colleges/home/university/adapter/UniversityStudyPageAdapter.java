/*
 * Fills a grid of study catalog entries, each showing an icon, a name and a formatted document
 * count taken from the entry's catalog value info. Rows are recycled through a holder kept in the
 * view tag. The list can be swapped with or without an immediate redraw.
 */
package com.baidu.eduai.colleges.home.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.List;

public class UniversityStudyPageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UniversityStudyCatalogInfo> mDataList;

    public UniversityStudyPageAdapter(Context context) {
        // Starts with an empty list so getCount returns 0 before any data arrives.
        this(context, new ArrayList<UniversityStudyCatalogInfo>(0));
    }

    public UniversityStudyPageAdapter(Context context, List<UniversityStudyCatalogInfo> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only replaces the list; the grid keeps showing the old rows until a notifyDataSetChanged
     * call redraws it.
     */
    public void setDataList(List<UniversityStudyCatalogInfo> dataList) {
        mDataList = dataList;
    }

    public void notifyDataSetChanged(List<UniversityStudyCatalogInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A fresh view gets its holder attached as the tag and a recycled one returns it, so the
        // view lookups run once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ea_colleges_home_study_grid_item_layout, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Every field is written on each bind so a recycled view shows nothing left over from its
        // previous row.
        UniversityStudyCatalogInfo data = mDataList.get(position);
        holder.catalogImgView.setImageResource(data.catalogValueInfo.mainDrawableResId);
        holder.titleView.setText(data.catalogValueInfo.name);
        holder.summaryView.setText(formatDocCount(data.catalogValueInfo.count));

        return convertView;
    }

    /**
     * The count is substituted into the pattern held in the string resource via String.format.
     */
    private String formatDocCount(long docCount) {
        return String.format(mContext.getString(R.string.ea_university_doc_count), docCount);
    }

    class ItemViewHolder {
        RelativeLayout itemContainer;
        ImageView catalogImgView;
        TextView titleView;
        TextView summaryView;

        ItemViewHolder(View rootView) {
            itemContainer = (RelativeLayout) rootView.findViewById(R.id.ea_home_study_grid_item_container);
            catalogImgView = (ImageView) rootView.findViewById(R.id.ea_home_study_grid_item_img);
            titleView = (TextView) rootView.findViewById(R.id.ea_home_study_grid_item_title);
            summaryView = (TextView) rootView.findViewById(R.id.ea_home_study_grid_item_summary);
        }
    }
}
