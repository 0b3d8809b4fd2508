/*
 * Supplies the rows of a single-choice filter list, showing each K12FilterItemInfo by its name and
 * drawing the row at mSelectedPosition in white with the selected state set, and the others in
 * gray. The selection starts at the row whose id matches the given value. It changes when the data
 * is replaced, when it is reset to the first row, or when a row is tapped; a tap redraws the list
 * and passes the tapped item to the listener. Callers read the current choice through
 * getSelectedItemInfo.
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

public class K12DocFilterListAdapter extends BaseAdapter {
    private Context mContext;
    private List<K12FilterItemInfo> mDataList;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    /**
     * Index into mDataList of the highlighted row; it is -1 when no item id matched, and then no
     * row is drawn as selected.
     */
    private int mSelectedPosition = 0;

    public K12DocFilterListAdapter(Context context, List<K12FilterItemInfo> data, String selectValue) {
        mContext = context;
        mDataList = data;

        // A null selectValue or one matching no item leaves the selection at -1.
        mSelectedPosition = findPosition(selectValue, data);
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void notifyDataSetChanged(List<K12FilterItemInfo> data, String selectValue) {
        // A null list is ignored, so the old list and selection stay. Otherwise the selection is
        // looked up again in the new list, and an id absent from it gives -1.
        if (data != null) {
            mDataList = data;
            mSelectedPosition = findPosition(selectValue, data);
            notifyDataSetChanged();
        }
    }

    public void onResetSelectedPosition() {
        // Moves the highlight to the first row whatever the previous value was, then redraws.
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public K12FilterItemInfo getSelectedItemInfo() {
        // Reads the entry at the current selection index, so that index must lie within the list
        // when this is called.
        return mDataList.get(mSelectedPosition);
    }

    private K12FilterItemInfo findValue(String id, List<K12FilterItemInfo> list) {
        // Linear search returning the first item whose id equals the given id, or null for a null
        // or empty list or no match; item.id is dereferenced, so each item needs a non-null id.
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
        // Returns the index of the first item whose id equals id, so duplicate ids resolve to the
        // earliest one; a null or empty list, or no match, gives -1.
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
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(final int position, View root, ViewGroup container) {
        return handleFilterView(position, root, container);
    }

    private View handleFilterView(final int position, View root, ViewGroup container) {
        // Inflates only when no recycled view is offered; the holder kept in the tag lets reused
        // rows skip the findViewById lookup.
        if (root == null) {
            root = mInflater.inflate(R.layout.ea_k12_detail_filter_doc_item_layout, null);
            ViewHolder holder = new ViewHolder(root);
            root.setTag(holder);
        }

        if (root != null) {
            ViewHolder holder = (ViewHolder) root.getTag();
            holder.titleView.setText(mDataList.get(position).name);
            // The click listener is replaced on every bind, so a recycled row reports the position
            // it currently shows, not the one it was created for.
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPosition = position;
                    // Redrawing before the callback clears the old highlight and shows the new
                    // one, and the listener then gets the tapped item.
                    notifyDataSetChanged();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mDataList.get(position));
                    }
                }
            });
            // Both branches set color and selected state because a recycled view still carries
            // whatever the previous row left on it.
            initViewStatus(holder, position);
        }
        return root;
    }

    private void initViewStatus(ViewHolder holder, int position) {
        if (position == mSelectedPosition) {
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.white);
            holder.titleView.setTextColor(csl);
            holder.titleView.setSelected(true);
        }
        else {
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.ea_545454);
            holder.titleView.setTextColor(csl);
            holder.titleView.setSelected(false);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(K12FilterItemInfo info);
    }

    class ViewHolder {
        TextView titleView;
        View itemContainer;

        ViewHolder(View root) {
            // The row root itself is the click target.
            itemContainer = root;
            titleView = (TextView) root.findViewById(R.id.ea_catalog_filter_list_item_content);
        }
    }
}
