/*
 * Supplies the rows of a single-choice filter list, showing each K12FilterItemInfo by name and
 * drawing the row at mSelectedPosition in green and the rest in black. The initial selection is
 * the row whose id equals the given value. Replacing the data looks the selection up again.
 * Tapping a row moves the highlight, redraws the list and hands the tapped item to the listener.
 * Unlike the selected-state variant, only the text color marks the choice.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.model.K12FilterItemInfo;

import java.util.List;

public class K12FilterListAdapter extends BaseAdapter {
    private Context mContext;
    private List<K12FilterItemInfo> mDataList;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    /**
     * Index of the highlighted row in mDataList; -1 after a lookup that found no matching id,
     * leaving every row black.
     */
    private int mSelectedPosition = 0;

    public K12FilterListAdapter(Context context, List<K12FilterItemInfo> data, String selectValue) {
        mContext = context;
        mDataList = data;

        // The selection is found by id before anything is drawn; a null or unknown value gives -1.
        mSelectedPosition = findPosition(selectValue, data);
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void notifyDataSetChanged(List<K12FilterItemInfo> data, String selectValue) {
        // A null list leaves both the current data and the selection unchanged; otherwise the
        // selection is recomputed against the new list.
        if (data != null) {
            mDataList = data;
            mSelectedPosition = findPosition(selectValue, data);
            notifyDataSetChanged();
        }
    }


    private K12FilterItemInfo findValue(String id, List<K12FilterItemInfo> list) {
        // Returns the first item with the given id, or null for a null or empty list or no match;
        // each item's id must be non-null because equals is called on it.
        if (list == null || list.isEmpty()) {
            return null;
        }

        for (K12FilterItemInfo item : list) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    // get selected position
    private int findPosition(String id, List<K12FilterItemInfo> list) {
        // Index of the first item whose id equals id, so with duplicate ids the earliest wins; -1
        // for a null or empty list or when nothing matches.
        if (list == null || list.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(id)) {
                return i;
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
        // Positions double as row ids.
        return position;
    }

    @Override
    public View getView(final int position, View root, ViewGroup container) {
        return handleFilterView(position, root, container);
    }

    private View handleFilterView(final int position, View root, ViewGroup container) {
        // A fresh row is inflated only when nothing is recycled, and its holder goes into the tag
        // for later reuse.
        if (root == null) {
            root = mInflater.inflate(R.layout.ea_k12_university_catalog_filter_list_item_layout, null);
            ViewHolder holder = new ViewHolder(root);
            root.setTag(holder);
        }

        if (root != null) {
            ViewHolder holder = (ViewHolder) root.getTag();
            holder.titleView.setText(mDataList.get(position).name);
            // Rebinding the listener on each call keeps a recycled row tied to its current
            // position.
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPosition = position;
                    // Redrawing first repaints the old and new highlighted rows, then the listener
                    // receives the tapped item.
                    notifyDataSetChanged();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mDataList.get(position));
                    }
                }
            });

            initViewStatus(holder, position);

        }
        return root;
    }

    private void initViewStatus(ViewHolder holder, int position) {
        // Each branch sets a color, because a recycled row would otherwise keep the highlight of
        // the row it last showed.
        if (position == mSelectedPosition) {
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.ea_green);
            holder.titleView.setTextColor(csl);
        }
        else {
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.ea_000000);
            holder.titleView.setTextColor(csl);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(K12FilterItemInfo info);
    }

    class ViewHolder {
        TextView titleView;
        View itemContainer;

        ViewHolder(View root) {
            // The whole row is the click target.
            itemContainer = root;
            titleView = (TextView) root.findViewById(R.id.ea_catalog_filter_list_item_content);
        }
    }
}
