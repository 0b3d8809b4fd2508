/*
 * RecyclerView adapter listing the sub-catalog groups of one study catalog. Each row shows the
 * group's name and its entries in grids filled by UniversityCatalogGridAdapter. A group with more
 * than six entries is split into a main grid holding the first six and a collapsible sub-grid with
 * an expand/collapse button. The expanded state is stored on the data item as moreViewStatus, so
 * it survives row recycling. One click listener is shared by every row and finds its holder and
 * position through view tags set during each bind.
 */
package com.baidu.eduai.colleges.home.university.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.k12.widgets.NoHeightLimitGridView;

import java.util.ArrayList;
import java.util.List;

public class UniversityCatalogPageTmpAdapter extends RecyclerView.Adapter<UniversityCatalogPageTmpAdapter.ViewHolder> {

    private Context mContext;
    private List<UniversityStudyCatalogInfo.UniversityStudySubCatalogIdInfo> mCatalogList;
    private LayoutInflater mInflater;
    /**
     * The whole catalog, passed to every grid adapter together with the group being shown.
     */
    private UniversityStudyCatalogInfo mCatalogInfo;
    /**
     * The two button icons are loaded once in the constructor and shared by every row.
     */
    private Drawable mMoreCollapsingIcon;
    private Drawable mMoreExpandIcon;

    public UniversityCatalogPageTmpAdapter(Context context, UniversityStudyCatalogInfo catalogInfo) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mCatalogInfo = catalogInfo;
        mMoreCollapsingIcon = context.getResources().getDrawable(R.drawable.ea_university_catalog_coll);
        mMoreExpandIcon = context.getResources().getDrawable(R.drawable.ea_university_catalog_expan);
        initData();
    }

    /**
     * A null catalog yields an empty list, so getItemCount returns 0.
     */
    private void initData() {
        if (mCatalogInfo == null) {
            mCatalogList = new ArrayList<>(0);
        } else {
            // With a non-null catalog, catalogValueInfo must also be non-null. Its list is used by
            // reference, not copied.
            mCatalogList = mCatalogInfo.catalogValueInfo.subCatalogIdValueList;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The shared more-button listener is attached once per holder at creation, not on each
        // bind; it depends on the tags that initItem sets.
        View convertView = mInflater.inflate(R.layout.ea_university_catalog_list_item_layout, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.moreView.setOnClickListener(mMoreClickListener);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        initItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return mCatalogList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        NoHeightLimitGridView mainGridView;
        NoHeightLimitGridView subGridView;
        View placeHolder;
        RelativeLayout bottomContainer;
        TextView moreView;

        public ViewHolder(View root) {
            super(root);
            titleView = root.findViewById(R.id.ea_home_list_item_type_title);
            mainGridView = root.findViewById(R.id.ea_university_catalog_grid_main);
            subGridView = root.findViewById(R.id.ea_university_catalog_grid_sub);
            placeHolder = root.findViewById(R.id.ea_catalog_place_holder);
            bottomContainer = root.findViewById(R.id.ea_catalog_bottom_container);
            moreView = root.findViewById(R.id.ea_catalog_bottom_more);
        }
    }


    /**
     * Each bind takes one of three layouts: no entries, at most six entries, or more than six
     * entries with an expandable remainder.
     */
    private void initItem(final ViewHolder holder, final int position) {
        final UniversityStudyCatalogInfo.UniversityStudySubCatalogIdInfo catalogInfo = mCatalogList.get(position);
        holder.titleView.setText(catalogInfo.subCatalogIdValueInfo.name);
        ArrayList<UniversityStudyCatalogInfo.UniversityStudySubCatalogValueInfo2> subCatalogList
                = catalogInfo.subCatalogIdValueInfo.subCatalogIdValueList;
        if (subCatalogList != null && !subCatalogList.isEmpty()) {
            // the first 6 entries are always shown, the rest can be expanded
            if (subCatalogList.size() <= 6) {
                // At most six entries: one grid, the placeholder shown, and no expand button. The
                // sub-grid is hidden in case this holder last showed a larger group.
                UniversityCatalogGridAdapter gridAdapter = new UniversityCatalogGridAdapter(mContext, mCatalogInfo,
                        catalogInfo, subCatalogList);
                holder.mainGridView.setAdapter(gridAdapter);
                holder.subGridView.setVisibility(View.GONE);
                holder.placeHolder.setVisibility(View.VISIBLE);
                holder.bottomContainer.setVisibility(View.GONE);
            } else {
                // More than six entries. For example, with 10 entries the main grid gets
                // subList(0, 6), indices 0 to 5, and the sub-grid gets subList(6, 10), the
                // remaining 4. Both are views over the original list.
                UniversityCatalogGridAdapter mainGridAdapter = new UniversityCatalogGridAdapter(mContext, mCatalogInfo,
                        catalogInfo, subCatalogList.subList(0, 6));
                holder.mainGridView.setAdapter(mainGridAdapter);
                UniversityCatalogGridAdapter subGridAdapter = new UniversityCatalogGridAdapter(mContext, mCatalogInfo,
                        catalogInfo, subCatalogList.subList(6, subCatalogList.size()));
                holder.subGridView.setAdapter(subGridAdapter);
                holder.placeHolder.setVisibility(View.GONE);
                holder.bottomContainer.setVisibility(View.VISIBLE);
                // Visibility and button look are restored from the stored flag, so a group
                // expanded earlier stays expanded after scrolling.
                holder.subGridView.setVisibility(catalogInfo.moreViewStatus ? View.VISIBLE : View.GONE);
                setMoreViewStatus(holder.moreView, catalogInfo.moreViewStatus);
                // Tags are rewritten on every bind so the shared listener always acts on this
                // holder and this position.
                holder.moreView.setTag(R.id.tag_university_catalog_grid_more_status_1, holder);
                holder.moreView.setTag(R.id.tag_university_catalog_grid_more_status_2, position);
            }
        } else {
            // With no entries, both grids are cleared and the tags are set to null. A tap on the
            // stale button then finds a null holder and does nothing.
            holder.mainGridView.setAdapter(null);
            holder.subGridView.setAdapter(null);
            holder.subGridView.setVisibility(View.GONE);
            holder.placeHolder.setVisibility(View.VISIBLE);
            holder.bottomContainer.setVisibility(View.GONE);
            holder.moreView.setTag(R.id.tag_university_catalog_grid_more_status_1, null);
            holder.moreView.setTag(R.id.tag_university_catalog_grid_more_status_2, null);
        }
    }

    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The holder and position come from the tags of the tapped button.
            ViewHolder holder = (ViewHolder)v.getTag(R.id.tag_university_catalog_grid_more_status_1);
            Integer position = (Integer)v.getTag(R.id.tag_university_catalog_grid_more_status_2);
            // A non-null holder means both tags were set in the same bind, so the position is
            // present.
            if (holder != null) {
                UniversityStudyCatalogInfo.UniversityStudySubCatalogIdInfo subCatalogInfo
                        = mCatalogList.get(position);
                // Only the stored flag and this row's views change; no notify call is made, so
                // other rows are not rebound.
                subCatalogInfo.moreViewStatus = !subCatalogInfo.moreViewStatus;
                holder.subGridView.setVisibility(subCatalogInfo.moreViewStatus ? View.VISIBLE : View.GONE);
                setMoreViewStatus(holder.moreView, subCatalogInfo.moreViewStatus);
            }
        }
    };

    /**
     * true means expanded: the button shows the collapse text, color and icon; false shows the
     * expand set. setBounds is required because setCompoundDrawables uses the drawable's existing
     * bounds, and without them the icon would have zero size.
     */
    private void setMoreViewStatus(TextView moreView, boolean status) {
        moreView.setText(status ? R.string.ea_collapsing : R.string.ea_expand_more);
        ColorStateList csl = mContext.getResources().getColorStateList(status ? R.color.ea_collapsing_color :
                R.color.ea_expand_more_color);
        if (csl != null) {
            moreView.setTextColor(csl);
        }
        // This local shadows the field of the same name and holds whichever of the two icons
        // matches the status.
        Drawable mMoreCollapsingIcon = status ? this.mMoreCollapsingIcon : this.mMoreExpandIcon;
        if (mMoreCollapsingIcon != null) {
            mMoreCollapsingIcon.setBounds(0, 0, mMoreCollapsingIcon.getMinimumWidth(),
                    mMoreCollapsingIcon.getMinimumHeight());
            moreView.setCompoundDrawables(null, null, mMoreCollapsingIcon, null);
        }
    }
}
