/*
 * Shows a list of key/value options in one of two row styles, chosen once at construction through
 * itemType, and highlights the single option at mSelectedPosition. Selection changes in two ways:
 * notifyDataSetChanged(list, keyId) finds the position whose id equals keyId, and a row click
 * stores that row's position. Both then redraw the list, and a click also passes the clicked item
 * to the optional OnItemClickListener. Each row caches a holder matching its style, and the
 * holder's state method colours the selected row differently from the others.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;

import java.util.List;

public class K12LessonSettingListAdapter extends BaseAdapter {
    /**
     * Values returned by getItemViewType. They must stay within 0..getViewTypeCount()-1, which is
     * why they are 0 and 1.
     */
    public static final int ITEM_TYPE_1 = 0;
    public static final int ITEM_TYPE_2 = 1;

    private Context mContext;

    private LayoutInflater mInflater;

    public interface OnItemClickListener {
        void onItemClick(K12SettingLessonInfo.KeyValue data);
    }

    private List<K12SettingLessonInfo.KeyValue> mDataList;

    private OnItemClickListener mItemClickListener;

    /**
     * Fixed for the lifetime of the adapter, so every row uses the same layout and holder type.
     */
    private int mItemType;

    /**
     * -1 means that no row is highlighted. Otherwise it is an index into mDataList.
     */
    private int mSelectedPosition = -1;

    public K12LessonSettingListAdapter(Context context, int itemType, List<K12SettingLessonInfo.KeyValue> dataList) {
        this.mContext = context;
        mItemType = itemType;
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * A null list is ignored and the old data and selection are kept. A keyId that matches no item
     * leaves nothing highlighted.
     */
    public void notifyDataSetChanged(List<K12SettingLessonInfo.KeyValue> dataList, String keyId) {
        if (dataList == null) {
            return;
        }
        mDataList = dataList;
        mSelectedPosition = findPosition(keyId, dataList);
        notifyDataSetChanged();
    }

    private K12SettingLessonInfo.KeyValue findValue(String keyId, List<K12SettingLessonInfo.KeyValue> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }

        for (K12SettingLessonInfo.KeyValue value : dataList) {
            if (value.id.equals(keyId)) {
                return value;
            }
        }

        return null;
    }

    /**
     * Calls equals on each item's id, so every id must be non-null. A null keyId just finds no
     * match and gives -1.
     */
    private int findPosition(String keyId, List<K12SettingLessonInfo.KeyValue> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id.equals(keyId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Two types are declared even though a single instance only returns mItemType, so recycled
     * views always come from the pool of the current style.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemType;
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

    /**
     * With any mItemType other than 0 or 1, no branch runs and null is returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rootView = null;
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TYPE_1:
                rootView = handleType1View(position, convertView, parent);
                break;

            case ITEM_TYPE_2:
                rootView = handleType2View(position, convertView, parent);
                break;
        }

        return rootView;
    }

    /**
     * The instanceof check skips binding if a recycled view carries some other tag, and returns it
     * unchanged.
     */
    private View handleType1View(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ea_k12_lesson_setting_list_item_type1_layout, null);

            Type1ViewHolder holder = new Type1ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (convertView != null && convertView.getTag() instanceof Type1ViewHolder) {
            Type1ViewHolder viewHolder = (Type1ViewHolder) convertView.getTag();
            viewHolder.titleView.setText(mDataList.get(position).value);

            // The listener is set again on every bind so that it captures the current position and
            // not a stale one from the recycled row. In type 1 the whole row receives the click.
            viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and the list redrawn before the listener runs, so
                    // the highlight moves even when no listener is set.
                    mSelectedPosition = position;
                    notifyDataSetChanged();

                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mDataList.get(position));
                    }
                }
            });

            initType1ViewStatus(viewHolder, position);
        }

        return convertView;
    }

    /**
     * The selected row uses the green text colour and every other row the black one. Both branches
     * set the colour, so recycled rows are reset.
     */
    private void initType1ViewStatus(Type1ViewHolder viewHolder, int position) {
        if (position == mSelectedPosition) {
            ColorStateList colors = mContext.getResources().getColorStateList(R.color.ea_green);
            viewHolder.titleView.setTextColor(colors);
        } else {
            ColorStateList colors = mContext.getResources().getColorStateList(R.color.ea_000000);
            viewHolder.titleView.setTextColor(colors);
        }
    }

    private View handleType2View(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ea_k12_lesson_setting_list_item_type2_layout, null);

            Type2ViewHolder holder = new Type2ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (convertView != null && convertView.getTag() instanceof Type2ViewHolder) {
            Type2ViewHolder viewHolder = (Type2ViewHolder) convertView.getTag();
            viewHolder.titleView.setText(mDataList.get(position).value);

            // In type 2 only the inner content container takes clicks, not the whole row.
            viewHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPosition = position;
                    notifyDataSetChanged();

                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mDataList.get(position));
                    }
                }
            });

            initType2ViewStatus(viewHolder, position);
        }

        return convertView;
    }

    /**
     * Besides the text colour, the selected state shows the check icon and swaps in the green
     * background shape. The else branch undoes all three for rows that are not selected.
     */
    private void initType2ViewStatus(Type2ViewHolder viewHolder, int position) {
        if (position == mSelectedPosition) {
            ColorStateList colors = mContext.getResources().getColorStateList(R.color.ea_green);
            viewHolder.titleView.setTextColor(colors);
            viewHolder.selectedView.setVisibility(View.VISIBLE);
            viewHolder.contentContainer.setBackgroundResource(R.drawable.ea_k12_lesson_setting_list_item2_green_shape);
        } else {
            ColorStateList colors = mContext.getResources().getColorStateList(R.color.ea_222222);
            viewHolder.titleView.setTextColor(colors);
            viewHolder.selectedView.setVisibility(View.GONE);
            viewHolder.contentContainer.setBackgroundResource(R.drawable.ea_k12_lesson_setting_list_item2_shape);
        }
    }

    class Type1ViewHolder {
        View itemContainer;
        TextView titleView;

        Type1ViewHolder(View itemView) {
            itemContainer = itemView;
            titleView = (TextView) itemView.findViewById(R.id.ea_lesson_setting_item_content);
        }
    }

    /**
     * Looks up the inner container, the title and the selection icon once per inflated row.
     */
    class Type2ViewHolder {
        View contentContainer;
        TextView titleView;
        ImageView selectedView;

        Type2ViewHolder(View itemView) {
            contentContainer = itemView.findViewById(R.id.ea_content_container);
            titleView = (TextView) itemView.findViewById(R.id.ea_list_item_content);
            selectedView = (ImageView) itemView.findViewById(R.id.ea_list_item_selected);
        }
    }
}
