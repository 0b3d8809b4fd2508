/*
 * Backs a list of filter choices, showing each item's name and coloring one selected row
 * differently from the rest. The selection is kept as a row index. It is found by matching an item
 * id when data is set, and it moves to the tapped row on click. After a tap the whole list is
 * redrawn and the registered listener receives the tapped item. Because the index is tied to list
 * order, it is recomputed whenever the list is replaced.
 */
package com.baidu.eduai.colleges.home.university.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.UniversityFilterItemInfo;
import com.baidu.eduai.educloud_colleges.R;

import java.util.List;

public class UniversityFilterListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UniversityFilterItemInfo> mDataList;
    /**
     * Index of the highlighted row; -1 means no row is highlighted, which is what the lookup
     * yields for an unknown id or an empty list.
     */
    private int mSelectedPosition = -1;

    private OnItemClickListener mItemClickListener;

    public UniversityFilterListAdapter(Context context, List<UniversityFilterItemInfo> dataList, String defaultSelectId) {
        mContext = context;
        mDataList = dataList;
        mSelectedPosition = findPosition(defaultSelectId, dataList);
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * A null list is ignored, leaving both the old rows and the old selection in place; otherwise
     * the selection is looked up again in the new list before redrawing.
     */
    public void notifyDataSetChanged(List<UniversityFilterItemInfo> dataList, String defaultSelectId) {
        if (dataList != null) {
            mDataList = dataList;
            mSelectedPosition = findPosition(defaultSelectId, dataList);
            notifyDataSetChanged();
        }
    }

    private UniversityFilterItemInfo findValue(String id, List<UniversityFilterItemInfo> list) {
        if (list != null && !list.isEmpty()) {
            for (UniversityFilterItemInfo info : list) {
                if (info.id.equals(id)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first index whose id equals the given one, so with duplicate ids
     * the earliest wins; e.g. ids [a, b, b] with id b give 1.
     */
    private int findPosition(String id, List<UniversityFilterItemInfo> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                UniversityFilterItemInfo info = list.get(i);
                if (info.id.equals(id)) {
                    return i;
                }
            }
        }
        return -1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        return handleFilterView(position, convertView, parent);
    }

    private View handleFilterView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row view gets its holder stored as the tag, so recycled views skip the view
            // lookups.
            convertView = mInflater.inflate(R.layout.ea_university_catalog_filter_list_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.titleView.setText(mDataList.get(position).name);

            // The listener is set again on every bind because a recycled row must report its
            // current position, not the one it was first created for.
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

    private void initViewStatus(ViewHolder holder, int position) {
        // Color is set in both branches since a recycled row may still carry the highlight color
        // from another position.
        if (position == mSelectedPosition) {
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.ea_green);
            holder.titleView.setTextColor(csl);
        } else {
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.ea_000000);
            holder.titleView.setTextColor(csl);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UniversityFilterItemInfo item);
    }

    class ViewHolder {
        View itemContainer;
        TextView titleView;

        ViewHolder(View container) {
            itemContainer = container;
            titleView = (TextView) container.findViewById(R.id.ea_catalog_filter_list_item_content);
        }
    }
}
