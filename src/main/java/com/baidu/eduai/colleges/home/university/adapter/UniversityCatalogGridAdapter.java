/*
 * Adapts one sub-catalog's list of majors to grid cells. getView inflates each cell once, attaches
 * one shared click listener and stores the row's major in the view's tag on every bind. On tap,
 * the listener reads the tag back and fills a CatalogDetailInfo with the ids and names of the
 * first-level catalog, the sub-catalog and the major. It then opens the document detail screen and
 * logs the click. The list is held as given, so changes show only after notifyDataSetChanged.
 */
package com.baidu.eduai.colleges.home.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.CatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.colleges.home.university.view.UniversityCatalogDocDetailActivity;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.educloud_colleges.R;

import java.util.List;

/**
 * Grid of the majors of one sub-catalog; a tap opens the major's document list.
 */
public class UniversityCatalogGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private UniversityStudyCatalogInfo mCatalogInfo;
    private UniversityStudyCatalogInfo.UniversityStudySubCatalogIdInfo mSubCatalogInfo;
    private List<UniversityStudyCatalogInfo.UniversityStudySubCatalogValueInfo2> mDataList;

    public UniversityCatalogGridAdapter(Context context, UniversityStudyCatalogInfo catalogInfo,
                                        UniversityStudyCatalogInfo.UniversityStudySubCatalogIdInfo subCatalogInfo,
                                        List<UniversityStudyCatalogInfo.UniversityStudySubCatalogValueInfo2> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCatalogInfo = catalogInfo;
        mSubCatalogInfo = subCatalogInfo;
        mDataList = dataList;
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
        // The position serves as the id, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the listener happen once per cell; the listener keeps no per-row state and
        // reads the row from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ea_university_catalog_grid_item_layout, parent, false);
            convertView.setOnClickListener(mItemClickListener);
        }
        UniversityStudyCatalogInfo.UniversityStudySubCatalogValueInfo2 major = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.ea_university_catalog_grid_item_title))
                .setText(major.subCatalogIdValueInfo.name);
        // Set on every bind, so a recycled cell reports its current row when clicked.
        convertView.setTag(major);
        return convertView;
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UniversityStudyCatalogInfo.UniversityStudySubCatalogValueInfo2 major =
                    (UniversityStudyCatalogInfo.UniversityStudySubCatalogValueInfo2) v.getTag();
            CatalogDetailInfo info = new CatalogDetailInfo();
            // The first level comes from the adapter's catalog, the second from its sub-catalog,
            // the third from the tapped major.
            info.firstCatalogId = mCatalogInfo.id;
            info.firstCatalogName = mCatalogInfo.catalogValueInfo.name;
            info.secondCatalogId = mSubCatalogInfo.id;
            info.secondCatalogName = mSubCatalogInfo.subCatalogIdValueInfo.name;
            info.id = major.id;
            info.name = major.subCatalogIdValueInfo.name;
            // Opens the screen before logging, and the log receives the major's name.
            UniversityCatalogDocDetailActivity.startSelf(mContext, info);
            EventTraceLog.onUniversityStudySubItemClick(info.name);
        }
    };
}
