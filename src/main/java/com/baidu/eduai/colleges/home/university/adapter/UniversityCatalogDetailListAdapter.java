/*
 * Adapter for the resource list on a catalog detail page. getView reuses rows through a ViewHolder
 * and binds each item's title, type icon, page count, date, download count, favorite icon, tags
 * and an optional PPT preview strip. Taps on the row, on the preview strip and on the favorite
 * icon go to an optional OnCatalogItemListener. The favorite toggle updates the item and its icon
 * locally before reporting. The backing list is the caller's list object:
 * notifyPatchDataSetChanged appends a page for load-more, and resetDataChanged swaps in a new list
 * for refresh.
 */
package com.baidu.eduai.colleges.home.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.util.GlideUtil;
import com.baidu.eduai.colleges.util.ResTagUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class UniversityCatalogDetailListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so appends and clears change the caller's list object.
     */
    private List<HomePageResourceListItemInfo> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * May be null. Every click handler checks it, so without a listener a tap only changes local
     * state, such as the favorite icon.
     */
    private OnCatalogItemListener mCatalogItemListener;

    public UniversityCatalogDetailListAdapter(Context context, List<HomePageResourceListItemInfo> resList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = resList;
    }

    public void setOnCatalogItemListener(OnCatalogItemListener listener) {
        mCatalogItemListener = listener;
    }

    /**
     * Load-more path: adds the page to the end of the current list. A null page changes neither
     * the data nor the views.
     */
    public void notifyPatchDataSetChanged(List<HomePageResourceListItemInfo> resList) {
        if (resList != null) {
            mDataList.addAll(resList);
            notifyDataSetChanged();
        }
    }

    /**
     * Refresh path. It first empties the currently held list object, then adopts the given list
     * itself. With null, the adapter keeps the now-empty old list and shows zero rows.
     */
    public void resetDataChanged(List<HomePageResourceListItemInfo> resList) {
        mDataList.clear();
        if (resList != null) {
            mDataList = resList;
        }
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
        // The position doubles as the id, so ids change whenever the list is reset or appended in
        // the middle.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view. The holder rides on the view's
        // tag so reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ea_university_catalog_detail_list_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind resets every field, listener and visibility, because a recycled row still
        // shows the previous item's state.
        initItem(holder, mDataList.get(position));
        return convertView;
    }

    private void initItem(final ViewHolder holder, final HomePageResourceListItemInfo itemInfo) {
        holder.titleView.setText(itemInfo.title);
        holder.typeView.setImageResource(itemInfo.resDrawableId);
        holder.pageNumView.setText(formatPageNum(itemInfo.pageNum));
        // createTime is treated as seconds. Multiplying by the long literal 1000L gives
        // milliseconds in long arithmetic. For example, 1,500,000,000 s becomes 1,500,000,000,000
        // ms, which does not fit in an int.
        holder.dateView.setText(formatTime(itemInfo.createTime * 1000L));
        holder.downloadCountView.setText(formatDownloadCount(itemInfo.downloadCount));
        holder.favoritesView.setImageResource(itemInfo.isCollection ? R.drawable.ea_favorites_selected :
                R.drawable.ea_favorites_normal);
        // A new listener is made on every bind and captures this item and holder, so a tap on a
        // recycled row acts on the item currently bound to it.
        holder.favoritesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-memory flag is flipped and the icon redrawn before the listener is
                // called. The listener therefore gets the new state: an item that was not
                // collected passes true.
                itemInfo.isCollection = !itemInfo.isCollection;
                holder.favoritesView.setImageResource(itemInfo.isCollection ? R.drawable.ea_favorites_selected :
                        R.drawable.ea_favorites_normal);
                if (mCatalogItemListener != null) {
                    mCatalogItemListener.onItemFavoritesClick(itemInfo,itemInfo.isCollection);
                }
            }
        });
        // A tap on the whole row reports the item; the favorite icon has its own listener.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCatalogItemListener != null) {
                    mCatalogItemListener.onItemClick(itemInfo);
                }
            }
        });

        // These bind the optional preview strip and tag row, which depend on the item's type, page
        // count, createTime and school flags.
        initHorizontalScrollView(holder, itemInfo);
        initResTagView(holder, itemInfo);
    }

    private void initResTagView(ViewHolder holder, HomePageResourceListItemInfo itemInfo) {
        // The tag row is shown if any one of three tags applies: the time tag, is985 or
        // isOwnSchool. Each child's visibility is then set explicitly so a recycled row does not
        // keep stale tags.
        if (ResTagUtil.hasTimeTag(itemInfo.createTime * 1000L)
                || itemInfo.is985
                || itemInfo.isOwnSchool) {
            holder.tagContainer.setVisibility(View.VISIBLE);
            if (ResTagUtil.hasTimeTag(itemInfo.createTime * 1000L)) {
                // The label comes from getBastTagName for the same millisecond time that passed
                // hasTimeTag.
                holder.timeTagView.setText(ResTagUtil.getBastTagName(itemInfo.createTime * 1000L));
                holder.timeTagView.setVisibility(View.VISIBLE);
            } else {
                holder.timeTagView.setVisibility(View.GONE);
            }
            holder.nbSchoolTagView.setVisibility(itemInfo.is985 ? View.VISIBLE : View.GONE);
            holder.selfSchoolTagView.setVisibility(itemInfo.isOwnSchool ? View.VISIBLE : View.GONE);
        } else {
            holder.tagContainer.setVisibility(View.GONE);
        }
    }

    private void initHorizontalScrollView(ViewHolder holder, final HomePageResourceListItemInfo itemInfo) {
        // Previews from the row's previous item are removed first; otherwise images from recycled
        // rows would pile up.
        holder.horiLinearContainer.removeAllViews();
        // The strip is filled only for PPT-type items with at least one preview URL. Every other
        // case hides the scroll view.
        if (itemInfo != null && isPPT(itemInfo) && itemInfo.pptUrls != null
                && !itemInfo.pptUrls.isEmpty()) {
            int size = itemInfo.pptUrls.size();
            // at most 15 ppt preview images are shown
            int maxsize = size > 15 ? 15 : size;
            // Worked cases: 20 URLs add 15 images, and 8 URLs add 8.
            for (int index = 0; index < maxsize; index++) {
                String url = itemInfo.pptUrls.get(index);
                // Each image sits in its own inflated container. GlideUtil loads it with the same
                // drawable as both placeholder and error image.
                View containerView = mInflater.inflate(R.layout.ea_colleges_offline_ppt_image_layout, null);
                RoundedImageView imageView = (RoundedImageView) containerView.findViewById(R.id.ea_pre_ppt_offline_img);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.horiLinearContainer.addView(containerView, params);
                GlideUtil.display(mContext, url, R.drawable.ea_list_item_default_video_img_3x,
                        R.drawable.ea_list_item_default_video_img_3x, imageView);
            }
            // A tap on the strip reports the same onItemClick as a tap on the row.
            holder.horiLinearContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCatalogItemListener != null) {
                        mCatalogItemListener.onItemClick(itemInfo);
                    }
                }
            });
            holder.horizontalScrollView.setVisibility(View.VISIBLE);
            // A recycled HorizontalScrollView keeps its old offset, so the strip is scrolled back
            // to the start.
            holder.horizontalScrollView.scrollTo(0, 0);
            // The trailing "more" tile needs both at least 15 URLs and more than 15 pages. For
            // example, 15 URLs with pageNum 40 adds it; 15 URLs with pageNum 15, or 10 URLs with
            // pageNum 40, do not.
            if (size >= 15 && itemInfo.pageNum > 15) {
                addMoreView(holder.horiLinearContainer);
            }
        } else {
            holder.horizontalScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Only these four type codes get a preview strip; items of any other type never show one.
     */
    private boolean isPPT(HomePageResourceListItemInfo itemInfo) {
        return itemInfo.type == 3 || itemInfo.type == 6
                || itemInfo.type == 14 || itemInfo.type == 15;
    }

    /**
     * attachToRoot is true, so the inflated tile is appended after the images already in the
     * container.
     */
    private void addMoreView(ViewGroup parentView) {
        mInflater.inflate(R.layout.ea_colleges_lesson_ppt_more_item_layout,
                parentView, true);
    }

    /**
     * Created once per inflated row and stored in its tag, so later binds reuse the looked-up
     * views.
     */
    class ViewHolder {
        View itemContainer;
        HorizontalScrollView horizontalScrollView;
        LinearLayout horiLinearContainer;
        TextView titleView;
        ImageView typeView;
        TextView pageNumView;
        TextView dateView;
        TextView downloadCountView;
        ImageView favoritesView;
        LinearLayout tagContainer;
        TextView nbSchoolTagView;
        TextView selfSchoolTagView;
        TextView timeTagView;

        ViewHolder(View root) {
            itemContainer = root.findViewById(R.id.ea_item_container);
            horizontalScrollView = (HorizontalScrollView) root.findViewById(R.id.ea_doc_hori_view);
            horiLinearContainer = (LinearLayout) root.findViewById(R.id.ea_doc_hori_inner_container);
            titleView = (TextView) root.findViewById(R.id.ea_catalog_doc_detail_title);
            typeView = (ImageView) root.findViewById(R.id.ea_catalog_doc_type_img);
            pageNumView = (TextView) root.findViewById(R.id.ea_catalog_doc_page_num);
            dateView = (TextView) root.findViewById(R.id.ea_catalog_doc_date);
            downloadCountView = (TextView) root.findViewById(R.id.ea_catalog_doc_download_count);
            favoritesView = (ImageView) root.findViewById(R.id.ea_catalog_doc_favorites);
            tagContainer = (LinearLayout) root.findViewById(R.id.ea_catalog_tag_container);
            nbSchoolTagView = (TextView) root.findViewById(R.id.ea_nb_school_tag_view);
            selfSchoolTagView = (TextView) root.findViewById(R.id.ea_self_school_tag_view);
            timeTagView = (TextView) root.findViewById(R.id.ea_time_tag_view);
        }
    }

    /**
     * The count is put into a string resource pattern that takes one integer.
     */
    private String formatPageNum(int pageNum) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page), pageNum);
    }

    private String formatDownloadCount(int downloadCount) {
        return String.format(mContext.getString(R.string.ea_university_doc_download_count), downloadCount);
    }

    /**
     * A new formatter is made on each call. It renders milliseconds as year.month.day in the
     * device's default time zone.
     */
    private String formatTime(long time) {
        SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(time);
    }

    /**
     * Callbacks the hosting view supplies to receive row and favorite taps.
     */
    public interface OnCatalogItemListener {
        void onItemClick(HomePageResourceListItemInfo itemInfo);

        void onItemFavoritesClick(HomePageResourceListItemInfo itemInfo, boolean isFavorites);
    }
}
