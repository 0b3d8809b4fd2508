/*
 * Binds a list of K12FilterItemInfo entries to the rows of a filter list and tracks one selected
 * index, which sets each row's text colour and selected state. The list can be collapsed to its
 * first three rows or expanded to all of them through setExpand. Callers swap in new data with
 * notifyDataSetChanged(list, id), which looks the selection up again by id. Each getView call goes
 * through handleFilterView to a handler that inflates or reuses a row, rebinds its text and click
 * listener, and applies the selection styling. A click stores the new index, redraws the visible
 * rows, then reports the entry to the registered OnItemClickListener.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.model.K12FilterItemInfo;

import java.util.List;

public class K12ProvinceFilterListAdapter extends BaseAdapter {

    /**
     * Row type codes read by handleFilterView: 0 picks the province row, 1 the location row, and
     * any other value the refresh row.
     */
    private static final int ITEM_TYPE_PROVINCE = 0;
    private static final int ITEM_TYPE_LOCATION = 1;
    /**
     * Row cap while collapsed; getCount shows at most this many leading entries.
     */
    private static final int COLLAPSE_STATE_ITEM_COUNT = 3;
    /**
     * Holds the value 1, which getViewTypeCount reports, so the list keeps a single pool of
     * reusable rows.
     */
    private static final int ITEM_TYPE_COUNT = ITEM_TYPE_LOCATION;
    private static final int ITEM_TYPE_REFRESH = 2;
    public static final String REFRESH_ITEM_ID="2";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<K12FilterItemInfo> mDataList;
    private boolean mIsExpand;
    /**
     * Index into mDataList of the highlighted entry; it is -1 when the constructor or
     * notifyDataSetChanged found no matching id.
     */
    private int mSelectedPosition = 0;
    private OnItemClickListener mItemClickListener;

    public K12ProvinceFilterListAdapter(Context context, List<K12FilterItemInfo> dataList, String selectId) {
        mContext = context;
        mDataList = dataList;
        mSelectedPosition = findPosition(selectId, dataList);
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Switches between the collapsed three-row view and the full list; notifyDataSetChanged makes
     * the list call getCount again and redraw.
     */
    public void setExpand(boolean isExpand) {
        mIsExpand = isExpand;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored entirely, keeping both the old data and the old selection; otherwise
     * the selection is looked up by selectId in the new list.
     */
    public void notifyDataSetChanged(List<K12FilterItemInfo> dataList, String selectId) {
        if (dataList != null) {
            this.mDataList = dataList;
            this.mSelectedPosition = findPosition(selectId, dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the entry at the stored index. That index is set by row clicks, reset to 0 by
     * onResetSelectedPosition and looked up again when the data is replaced.
     */
    public K12FilterItemInfo getSelectedItemInfo() {
        return mDataList.get(mSelectedPosition);
    }

    /**
     * Renames the entry at index 1, using ITEM_TYPE_LOCATION's value as the list index, and
     * redraws so the new text shows.
     */
    public void setLocationItemDes(String des) {
        mDataList.get(ITEM_TYPE_LOCATION).name = des;
        this.notifyDataSetChanged();
    }

    /**
     * Moves the highlight back to the first entry without notifying the click listener.
     */
    public void onResetSelectedPosition() {
        mSelectedPosition = 0;
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first entry whose id equals selectId, or null for a null, empty
     * or non-matching list; a null selectId never matches because equals is called on the entry's
     * id.
     */
    private K12FilterItemInfo findValue(String selectId, List<K12FilterItemInfo> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            for (K12FilterItemInfo itemInfo : dataList) {
                if (itemInfo.id.equals(selectId)) {
                    return itemInfo;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findValue but yields the index, so with duplicate ids the first occurrence
     * wins; -1 covers null, empty and no match alike. Example: ids [a, b, c] with selectId b gives
     * 1.
     */
    private int findPosition(String selectId, List<K12FilterItemInfo> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            for (int i=0; i<dataList.size(); i++) {
                K12FilterItemInfo info = dataList.get(i);
                if (info.id.equals(selectId)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        // Expanded shows every entry; collapsed shows min(size, 3), so 10 entries give 3 rows and
        // 2 entries give 2.
        return mIsExpand ? mDataList.size() :
                mDataList.size() < COLLAPSE_STATE_ITEM_COUNT ? mDataList.size() :
                        COLLAPSE_STATE_ITEM_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow row position rather than entry identity.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position){
        // Every position reports the province type, which has to stay below the count of 1 that
        // getViewTypeCount returns.
        return ITEM_TYPE_PROVINCE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return handleFilterView(position, convertView, parent);
    }

    private View handleFilterView(final int position, View convertView,
                                  final ViewGroup parentView) {
        // Dispatch on the row type: province, then location, with any other value going to the
        // refresh row.
        int type = getItemViewType(position);
        convertView = type == ITEM_TYPE_PROVINCE?
                handleProvinceItemType(position, convertView):ITEM_TYPE_LOCATION== type?handleLocationItemType(position,convertView):handleRefreshItemType(position,convertView);
        return convertView;
    }

    @NonNull
    private View handleRefreshItemType(final int position, View convertView) {
        // The refresh row keeps no holder; a recycled view is reused as is, and only its click
        // listener is replaced.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ea_k12_detail_filter_refresh_item_layout, null);
        }
        // A click here forwards the entry without changing the selected index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mDataList.get(position));
                }
            }
        });
        return  convertView;
    }

    @NonNull
    private View handleLocationItemType(final int position, View convertView) {
        // First use inflates the layout and caches a holder in the view's tag, so recycled rows
        // skip the findViewById lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ea_k12_detail_filter_location_item_layout, null);
            LocationViewHolder viewHolder=new LocationViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final LocationViewHolder viewHolder= (LocationViewHolder) convertView.getTag();
        viewHolder.titleView.setText(mDataList.get(position).name);
        // The listener is rebound on every bind because it captures this row's position; a
        // recycled view would otherwise report its earlier position.
        viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and all rows are redrawn before the callback runs, so a
                // listener calling getSelectedItemInfo sees the clicked entry.
                mSelectedPosition = position;
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mDataList.get(position));
                }
            }
        });
        // Styling is applied again on each bind because a recycled view may still carry the
        // previous row's colours.
        initLocationItemStatus(viewHolder,position);
        return convertView;
    }

    @NonNull
    private View handleProvinceItemType(final int position, View convertView) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ea_k12_detail_filter_province_item_layout, null);
            ProvinceViewHolder viewHolder=new ProvinceViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        if (convertView != null) {
            final ProvinceViewHolder viewHolder= (ProvinceViewHolder) convertView.getTag();
            viewHolder.titleView.setText(mDataList.get(position).name);
            viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPosition = position;
                    notifyDataSetChanged();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mDataList.get(position));
                    }
                }
            });
            initViewStatus(viewHolder, position);
        }
        return convertView;
    }

    /**
     * The selected row gets white text and the selected state, which state-based drawables on the
     * title can react to. Every other row gets the ea_545454 colour and is unselected, so both
     * branches set both values to clear styling left on recycled views.
     */
    private void initViewStatus(ProvinceViewHolder viewHolder, int position) {
        if (position == mSelectedPosition) {
            ColorStateList colors = mContext.getResources().getColorStateList(R.color.white);
            viewHolder.titleView.setTextColor(colors);
            viewHolder.titleView.setSelected(true);
        } else {
            ColorStateList colors = mContext.getResources().getColorStateList(R.color.ea_545454);
            viewHolder.titleView.setTextColor(colors);
            viewHolder.titleView.setSelected(false);
        }
    }

    /**
     * Same styling rule as initViewStatus, applied to the location row's holder.
     */
    private void initLocationItemStatus(LocationViewHolder viewHolder, int position) {
        if (position == mSelectedPosition) {
            ColorStateList colors = mContext.getResources().getColorStateList(R.color.white);
            viewHolder.titleView.setTextColor(colors);
            viewHolder.titleView.setSelected(true);
        } else {
            ColorStateList colors = mContext.getResources().getColorStateList(R.color.ea_545454);
            viewHolder.titleView.setTextColor(colors);
            viewHolder.titleView.setSelected(false);
        }
    }

    /**
     * Holds the row container, which receives the click listener, and its title text view.
     */
    class ProvinceViewHolder{

        View itemContainer;
        TextView titleView;

        ProvinceViewHolder(View viewItemContainer) {
            itemContainer = viewItemContainer;
            titleView = (TextView)viewItemContainer.findViewById(R.id.ea_catalog_filter_list_item_content);
        }
    }


    class LocationViewHolder{

        View itemContainer;
        TextView titleView;

        LocationViewHolder(View viewItemContainer) {
            itemContainer = viewItemContainer;
            titleView = (TextView)viewItemContainer.findViewById(R.id.ea_catalog_filter_list_item_content);
        }
    }
    class RefreshViewHolder{

        View itemContainer;
        TextView titleView;

        RefreshViewHolder(View viewItemContainer) {
            itemContainer = viewItemContainer;
            titleView = (TextView)viewItemContainer.findViewById(R.id.ea_catalog_filter_list_item_content);
        }
    }

    /**
     * Receives the entry at the clicked row; for province and location rows it fires after the
     * selection and the redraw have been applied.
     */
    public interface OnItemClickListener {
        void onItemClick(K12FilterItemInfo mItem);
    }
}
