/*
 * Binds each second-level catalog entry to a list row that shows its title and its children in two
 * grids. The first six children go in a main grid, and any further children go in a sub grid that
 * the user opens or closes with a more label. getView recycles rows through ViewHolder, and
 * initItem fills a row for one position. One shared click listener flips a row's state and stores
 * it per position, so a recycled row shows the right state when it is bound again. Rows with six
 * or fewer children show a placeholder instead of the more bar.
 */
package com.baidu.eduai.home.university.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.view.NoScrollGridView;
import com.baidu.eduai.home.model.UniversityStudyCatalogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple <tt>ListView</tt> adapter using <tt> Holder </tt>
 */

public class UniversityCatalogPageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Source catalog; when it is null the adapter shows no rows.
     */
    private UniversityStudyCatalogInfo mCatalogInfo;
    /**
     * One element per list row, set once by initData; it refers to the catalog's own list rather
     * than a copy.
     */
    private List<UniversityStudyCatalogInfo.UniversityStudySubCatalogIdInfo> mCatalogList;

    /**
     * The collapsing icon is shown while a sub grid is open and the expand icon while it is
     * closed, both at the end of the more label.
     */
    private Drawable mMoreCollapsingIcon;
    private Drawable mMoreExpandIcon;

    /**
     * Expanded state keyed by adapter position; a position never toggled reads as false, so rows
     * start collapsed. Unlike the holder's fields, this survives view recycling.
     */
    private SparseBooleanArray mExpandedStatus = new SparseBooleanArray();

    /**
     * Caches a row's child views so a recycled row skips repeated lookups; position records which
     * row the holder is currently bound to and is read by the click listener.
     */
    static class ViewHolder {
        TextView titleView;
        NoScrollGridView mainGridView;
        NoScrollGridView subGridView;

        View placeHolder;

        RelativeLayout bottomContainer;
        TextView moreView;

        int position;

        ViewHolder(View root) {
            titleView = (TextView) root.findViewById(R.id.ea_home_list_item_type_title);
            mainGridView = (NoScrollGridView) root.findViewById(R.id.ea_university_catalog_grid_main);
            subGridView = (NoScrollGridView) root.findViewById(R.id.ea_university_catalog_grid_sub);

            placeHolder = root.findViewById(R.id.ea_catalog_place_holder);

            bottomContainer = (RelativeLayout) root.findViewById(R.id.ea_catalog_bottom_container);
            moreView = (TextView) root.findViewById(R.id.ea_catalog_bottom_more);
        }
    }

    public UniversityCatalogPageAdapter(Context context, UniversityStudyCatalogInfo catalogInfo) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mCatalogInfo = catalogInfo;

        mMoreCollapsingIcon = context.getResources().getDrawable(R.drawable.ea_university_catalog_coll);
        mMoreExpandIcon = context.getResources().getDrawable(R.drawable.ea_university_catalog_expan);
        // initData reads mCatalogInfo, so it must run after that field is assigned.
        initData();
    }

    private void initData() {
        // With no catalog an empty list is used, so getCount returns 0 instead of throwing.
        if (null == mCatalogInfo) {
            mCatalogList = new ArrayList<UniversityStudyCatalogInfo.UniversityStudySubCatalogIdInfo>(0);
        } else {
            mCatalogList = mCatalogInfo.catalogValueInfo.subCatalogIdValueList;
        }
    }

    @Override
    public int getCount() {
        return mCatalogList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not a catalog entry.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // attached as the tag; otherwise the holder stored earlier is reused.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.ea_university_catalog_list_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Every bind resets adapters and visibility, because a recycled row may still hold another
        // position's state.
        initItem(viewHolder, position);

        return convertView;
    }

    private void initItem(ViewHolder viewHolder, int position) {
        UniversityStudyCatalogInfo.UniversityStudySubCatalogIdInfo catalogInfo = mCatalogList.get(position);
        viewHolder.titleView.setText(catalogInfo.subCatalogIdValueInfo.name);

        ArrayList<UniversityStudyCatalogInfo.UniversityStudySubCatalogValueInfo2> subCatalogList
                = catalogInfo.subCatalogIdValueInfo.subCatalogIdValueList;
        // With no children both grids are cleared, so a recycled row shows nothing stale, and the
        // placeholder replaces the more bar.
        if (null == subCatalogList || subCatalogList.isEmpty()) {
            viewHolder.mainGridView.setAdapter(null);
            viewHolder.subGridView.setAdapter(null);
            viewHolder.subGridView.setVisibility(View.GONE);
            viewHolder.placeHolder.setVisibility(View.VISIBLE);
            viewHolder.bottomContainer.setVisibility(View.GONE);
            return;
        }

        // 当前二级目录内容不超过6个，只显示main grid
        if (subCatalogList.size() <= 6) {
            // Exactly six children also takes this branch: all six fill the main grid and the more
            // bar stays hidden.
            UniversityCatalogGridAdapter gridAdapter = new UniversityCatalogGridAdapter(mContext, subCatalogList);
            viewHolder.mainGridView.setAdapter(gridAdapter);

            viewHolder.subGridView.setVisibility(View.GONE);
            viewHolder.placeHolder.setVisibility(View.VISIBLE);
            viewHolder.bottomContainer.setVisibility(View.GONE);
        } else {
            // 当前二级目录内容多于6个，除了main grid之外，其余放到sub grid
            UniversityCatalogGridAdapter mainGridAdapter = new UniversityCatalogGridAdapter(mContext, subCatalogList.subList(0, 6));
            viewHolder.mainGridView.setAdapter(mainGridAdapter);
            // For 10 children, subList(0, 6) gives items 0 to 5 to the main grid and subList(6,
            // 10) gives items 6 to 9 to the sub grid; both are views over the same list.
            UniversityCatalogGridAdapter subGridAdapter = new UniversityCatalogGridAdapter(mContext, subCatalogList.subList(6, subCatalogList.size()));
            viewHolder.subGridView.setAdapter(subGridAdapter);

            viewHolder.placeHolder.setVisibility(View.GONE);
            viewHolder.bottomContainer.setVisibility(View.VISIBLE);

            // Records the bound position so a click on this recycled row updates the right key in
            // mExpandedStatus.
            viewHolder.position = position;
            // Restores the saved state, so a row scrolled away and back stays open.
            boolean moreViewStatus = mExpandedStatus.get(position);
            viewHolder.subGridView.setVisibility(moreViewStatus ? View.VISIBLE : View.GONE);
            setMoreViewStatus(viewHolder.moreView, moreViewStatus);

            // The holder and the current state ride on the more label as tags, which lets one
            // shared listener serve every row.
            viewHolder.moreView.setTag(R.id.tag_university_catalog_grid_more_status_1, viewHolder);
            viewHolder.moreView.setTag(R.id.tag_university_catalog_grid_more_status_2, moreViewStatus);
            viewHolder.moreView.setOnClickListener(mMoreClickListener);

        }

    }

    /**
     * Switches label text, colour and trailing icon together: true means the sub grid is open and
     * the label offers to collapse, false means it offers to expand.
     */
    private void setMoreViewStatus(TextView moreView, boolean status) {
        moreView.setText(status ? R.string.ea_collapsing : R.string.ea_expand_more);

        ColorStateList csl = mContext.getResources().getColorStateList(status ? R.color.ea_collapsing_color : R.color.ea_expand_more_color);
        if (null != csl) {
            moreView.setTextColor(csl);
        }

        Drawable icon = status ? mMoreCollapsingIcon : mMoreExpandIcon;
        if (null != icon) {
            //设置图片的显示边界
            icon.setBounds(0,0, icon.getMinimumWidth(), icon.getMinimumHeight());
            //显示图片  
            moreView.setCompoundDrawables(null, null, icon, null);
        }
    }

    /**
     * Reads the holder and the state from the clicked label's tags and flips the sub grid's
     * visibility. It then writes the new state to the tag for the next click and to
     * mExpandedStatus for the next bind. For example, a collapsed row at position 3 (false)
     * becomes visible and stores true under key 3.
     */
    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder viewHolder = (ViewHolder)v.getTag(R.id.tag_university_catalog_grid_more_status_1);
            Boolean moreViewStatus = (Boolean)v.getTag(R.id.tag_university_catalog_grid_more_status_2);

            if (null != viewHolder) {
                // Visibility follows the old state, so false (collapsed) turns into VISIBLE.
                viewHolder.subGridView.setVisibility(moreViewStatus ? View.GONE : View.VISIBLE);

                setMoreViewStatus(viewHolder.moreView, !moreViewStatus);

                v.setTag(R.id.tag_university_catalog_grid_more_status_2, !moreViewStatus);
                mExpandedStatus.put(viewHolder.position, !moreViewStatus);
            }
        }
    };

}
