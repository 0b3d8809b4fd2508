/*
 * Feeds a ListView with home-page resource rows: a header row at position 0, then document, video
 * and encyclopedia-style items, each drawn from a HomePageResourceListItemInfo.
 * addItemHeadTypeView keeps a header entry at index 0 of the data list, and setDataList and the
 * appending notifyDataSetChanged overload both run it after changing the list. getView asks
 * getItemViewType for the row kind and hands off to one handle method, which reuses or inflates a
 * holder-tagged view and binds it through its init method. Taps go to the OnItemClickListener with
 * the item at that row's position. The docId overload flips one item's collection flag in place.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.common.constant.HomePageResourceType;
import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.k12.util.DateUtil;
import com.baidu.eduai.k12.util.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表的Adapter
 */
public class K12HomePageListAdapter extends BaseAdapter {
    private static final String TAG = K12HomePageListAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list itself, not a copy, and inserts the header entry into
     * it, so the caller's list also grows by one.
     */
    private List<HomePageResourceListItemInfo> mDataList; // 首页课件列表数据

    /**
     * View-type codes returned by getItemViewType and switched on in getView. The -1 code marks
     * rows whose data type matches none of DOC, VIDEO or BAIKE, and such rows render as a blank
     * View. ITEM_TAG_TYPE is also compared with an item's etype to detect the header entry.
     */
    private static final int ITEM_UNKNOWN_TYPE = -1;
    private static final int ITEM_TAG_TYPE = 0;
    private static final int ITEM_DOC_TYPE = 1;
    private static final int ITEM_VIDEO_TYPE = 2;
    private static final int ITEM_BAIKE_TYPE = 3;
    private OnItemClickListener mItemListener;

    /**
     * One placeholder instance is shared by every header insertion rather than being created again
     * each time.
     */
    private HomePageResourceListItemInfo mEmptyHeadResourceInfo; // 空第一项数据


    /**
     * Neither constructor inserts the header, so getCount is 0 until setDataList or the appending
     * notifyDataSetChanged runs.
     */
    public K12HomePageListAdapter(Context context) {
        this(context, new ArrayList<HomePageResourceListItemInfo>(0));
    }

    public K12HomePageListAdapter(Context context, List<HomePageResourceListItemInfo> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
        mEmptyHeadResourceInfo = new HomePageResourceListItemInfo();
        // An etype of 0 equals ITEM_TAG_TYPE, which lets addItemHeadTypeView recognise this entry
        // at index 0 and not insert it a second time on later appends.
        mEmptyHeadResourceInfo.etype = 0;
    }

    /**
     * 设置item监听
     * @param listener 监听器
     */
    public void setOnItemListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * 设置数据源
     * @param dataList 数据列表
     */
    public void setDataList(List<HomePageResourceListItemInfo> dataList) {
        // Replaces the list reference and adds the header, but does not itself call
        // notifyDataSetChanged.
        mDataList = dataList;
        addItemHeadTypeView();
    }

    /**
     * Appends a page of items. A null argument does nothing, and when no list exists yet the given
     * list becomes the data list itself. Example: [header, docA] plus [videoB] gives [header,
     * docA, videoB]; the header check then finds etype 0 at index 0 and adds nothing.
     */
    public void notifyDataSetChanged(List<HomePageResourceListItemInfo> dataList) {
        if (dataList != null) {
            if (mDataList == null) {
                mDataList = dataList;
            } else {
                mDataList.addAll(dataList);
            }
            addItemHeadTypeView();
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the first item whose eid equals docId and whose flag differs, sets the flag and
     * refreshes once. If every match already has the requested state, no refresh happens. docId
     * must be non-null, since equals is called on it.
     */
    public void notifyDataSetChanged(String docId, boolean favorStatus){
        for(HomePageResourceListItemInfo itemInfo:mDataList){
            if(docId.equals(itemInfo.eid) && itemInfo.isCollection != favorStatus){
                itemInfo.isCollection = favorStatus;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Either branch inserts the same shared placeholder. An empty list becomes [header], so
     * getCount is 1 and only the header row is drawn.
     */
    private void addItemHeadTypeView() {
        if (mDataList != null) {
            if (!mDataList.isEmpty()) {
                HomePageResourceListItemInfo itemInfo = mDataList.get(0);
                if (itemInfo.etype != ITEM_TAG_TYPE) {
                    // 如果第一个条目不是空头部类型，则添加空头部类型条目
                    mDataList.add(0, mEmptyHeadResourceInfo);
                }
            } else {
                // 如果数据类表为空，则添加空头部类型条目
                mDataList.add(0, mEmptyHeadResourceInfo);
            }
        }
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
        // Row ids are positions, so an id shifts whenever an item is inserted before that row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // The code picks exactly one binder. The -1 code gets a fresh empty View, so unrecognised
        // data shows nothing.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case ITEM_TAG_TYPE:
                view = handleTagTypeView(position, convertView, parent);
                break;
            case ITEM_DOC_TYPE:
                view = handleDocTypeView(position, convertView, parent);
                break;
            case ITEM_VIDEO_TYPE:
                view = handleVideoTypeView(position, convertView, parent);
                break;
            case ITEM_BAIKE_TYPE:
                view = handleBaikeTypeView(position, convertView, parent);
                break;
            case ITEM_UNKNOWN_TYPE:
                view = new View(mContext);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Baike rows reuse the video row layout and holder. The instanceof test re-inflates only when
     * the recycled view carries a different holder kind, so video and baike rows can recycle each
     * other's views.
     */
    private View handleBaikeTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof VideoTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_home_list_video_item_layout, null);
            VideoTypeViewHolder videoTypeHolder = new VideoTypeViewHolder(convertView);

            convertView.setTag(videoTypeHolder);
        }

        if (convertView != null && convertView.getTag() instanceof VideoTypeViewHolder) {
            VideoTypeViewHolder videoTypeHolder = (VideoTypeViewHolder) convertView.getTag();

            // The listener is set again on every bind so that a recycled view reports the item at
            // its current position, not the one it was first created for.
            videoTypeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onBaikeItemClick(mDataList.get(position));
                    }
                }
            });
            initBaikeTypeItem(videoTypeHolder, mDataList.get(position));
        }

        return convertView;
    }

    /**
     * Differs from initVideoTypeItem in three ways: it puts the formatted playTime in the time
     * slot, loads pic instead of cover, and makes baikeView visible. Both methods set each of
     * these on every bind, so a recycled view does not keep the other kind's state.
     */
    private void initBaikeTypeItem(VideoTypeViewHolder holder, HomePageResourceListItemInfo data) {
        holder.titleView.setText("" + data.title);

        if (!TextUtils.isEmpty(data.lesson)) {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(data.lesson);
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }
        holder.videoTimeView.setText(DateUtil.formatPlayTime(data.playTime));

        if (!TextUtils.isEmpty(data.explain)) {
            holder.videoType.setVisibility(View.VISIBLE);
            holder.videoType.setText(data.explain);
        } else {
            holder.videoType.setVisibility(View.GONE);
        }
        holder.baikeView.setVisibility(View.VISIBLE);

        // The same default video drawable is passed for both drawable arguments.
        GlideUtil.display(mContext, data.pic, R.drawable.ea_list_item_default_video_img_3x, R.drawable.ea_list_item_default_video_img_3x,
            holder.videoImageView);
    }

    /*
    设置列表头样式
     */
    private View handleTagTypeView(final int position, View convertView, ViewGroup parent) {
        // The header title is set only when the view is inflated, since it never changes.
        // Placeholder visibility is set on every bind because it depends on position: it is hidden
        // at position 0, and the submit view is always hidden.
        if (convertView == null || !(convertView.getTag() instanceof TagTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_home_list_type_item_layout, null);
            TagTypeViewHolder tagTypeHolder = new TagTypeViewHolder(convertView);
            tagTypeHolder.tagView.setText(mContext.getText(R.string.ea_home_list_item_type_title_text));
            convertView.setTag(tagTypeHolder);
        }

        if (convertView != null && convertView.getTag() instanceof TagTypeViewHolder) {
            TagTypeViewHolder tagTypeHolder = (TagTypeViewHolder) convertView.getTag();
            if (position == 0) {
                tagTypeHolder.placeHolderView.setVisibility(View.GONE);
            } else {
                tagTypeHolder.placeHolderView.setVisibility(View.VISIBLE);
            }

            tagTypeHolder.submitView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Same reuse pattern as the video binder, keyed on DocTypeViewHolder. A tap reports
     * onDocItemClick with the item at this position.
     */
    private View handleDocTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof DocTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_k12_home_list_doc_item_layout, null);
            DocTypeViewHolder docTypeHolder = new DocTypeViewHolder(convertView);

            convertView.setTag(docTypeHolder);
        }

        if (convertView != null && convertView.getTag() instanceof DocTypeViewHolder) {
            DocTypeViewHolder docTypeHolder = (DocTypeViewHolder) convertView.getTag();

            docTypeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onDocItemClick(mDataList.get(position));
                    }
                }
            });
            initDocTypeItem(docTypeHolder, mDataList.get(position));
        }

        return convertView;
    }

    private void initDocTypeItem(DocTypeViewHolder holder, HomePageResourceListItemInfo data) {
        // Title and explain are cleared when empty. Lesson toggles the label's visibility
        // on every bind.
        if (!TextUtils.isEmpty(data.title)) {
            // 课件标题
            holder.titleView.setText(data.title);
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(data.lesson)) {
            // 课程标题
            holder.labelView.setText(data.lesson);
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }
        holder.viewCount.setText(data.viewCount);
        if(!TextUtils.isEmpty(data.explain)) {
            holder.summaryView.setText(data.explain);
        } else {
            holder.summaryView.setText("");
        }
    }

    private View handleVideoTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof VideoTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_home_list_video_item_layout, null);
            VideoTypeViewHolder videoTypeHolder = new VideoTypeViewHolder(convertView);

            convertView.setTag(videoTypeHolder);
        }

        if (convertView != null && convertView.getTag() instanceof VideoTypeViewHolder) {
            VideoTypeViewHolder videoTypeHolder = (VideoTypeViewHolder) convertView.getTag();

            videoTypeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onVideoItemClick(mDataList.get(position));
                    }
                }
            });
            initVideoTypeItem(videoTypeHolder, mDataList.get(position));
        }

        return convertView;
    }

    /**
     * The time slot shows studentNumber through String.valueOf. baikeView is hidden so that a view
     * last bound as a baike row loses its marker.
     */
    private void initVideoTypeItem(VideoTypeViewHolder holder, HomePageResourceListItemInfo data) {
        holder.titleView.setText("" + data.title);

        if (!TextUtils.isEmpty(data.lesson)) {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText("" + data.lesson);
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.explain)) {
            holder.videoType.setVisibility(View.VISIBLE);
            holder.videoType.setText(data.explain);
        } else {
            holder.videoType.setVisibility(View.GONE);
        }

        holder.videoTimeView.setText(String.valueOf(data.studentNumber));
        holder.baikeView.setVisibility(View.GONE);

        GlideUtil.display(mContext, data.cover, R.drawable.ea_list_item_default_video_img_3x, R.drawable.ea_list_item_default_video_img_3x,
                holder.videoImageView);
    }

    @Override
    public int getViewTypeCount() {
        // Counts the four non-negative codes, 0 to 3, that getItemViewType can return.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header kind, whatever item is stored there. Other positions map
        // their etype through HomePageResourceType.valueOf. Example: an item at position 3 whose
        // etype maps to VIDEO gives 2 and is drawn by handleVideoTypeView.
        int ret = ITEM_UNKNOWN_TYPE;

        if (position == 0) {
            ret = ITEM_TAG_TYPE;
        } else {
            HomePageResourceListItemInfo itemInfo = mDataList.get(position);
            HomePageResourceType dataType = HomePageResourceType.valueOf(itemInfo.etype);

            if (dataType == HomePageResourceType.DOC) {
                ret = ITEM_DOC_TYPE;
            } else if (dataType == HomePageResourceType.VIDEO) {
                ret = ITEM_VIDEO_TYPE;
            } else if (dataType == HomePageResourceType.BAIKE) {
                ret = ITEM_BAIKE_TYPE;
            }
        }
        return ret;
    }
    /**
     * One callback per clickable row kind. The header row sets no click listener and reports
     * nothing.
     */
    public interface OnItemClickListener {

        void onDocItemClick(HomePageResourceListItemInfo itemData);

        void onVideoItemClick(HomePageResourceListItemInfo data);

        void onBaikeItemClick(HomePageResourceListItemInfo data);
    }

    /**
     * itemContainer is the row root, so the whole row is the tap target.
     */
    class DocTypeViewHolder {

        TextView titleView; // 文档标题

        TextView summaryView; // 文档摘要，本需求中称之为课程名

        TextView labelView; // 标签，本需求中称之为课程标题
        TextView viewCount;
        View itemContainer;

        public DocTypeViewHolder(View root) {
            itemContainer = root;
            titleView = (TextView)root.findViewById(R.id.ea_k12_home_list_doc_item_title);
            summaryView = (TextView)root.findViewById(R.id.ea_k12_home_list_doc_item_summary);
            labelView = (TextView)root.findViewById(R.id.ea_k12_home_list_doc_item_label);
            viewCount = (TextView)root.findViewById(R.id.ea_k12_home_list_doc_item_view);
        }
    }

    class TagTypeViewHolder {

        TextView tagView; // 标签文字描述

        View submitView; // 提交图片。本需求中指上传按钮

        View placeHolderView; // 占位View

        View topPlaceHolderView; // 顶部占位View

        public TagTypeViewHolder(View root) {
            topPlaceHolderView = root.findViewById(R.id.ea_home_list_tag_place_holder);

            tagView = (TextView)root.findViewById(R.id.ea_home_list_item_type_title);
            placeHolderView = root.findViewById(R.id.ea_home_list_tag_place_holder);
            submitView = root.findViewById(R.id.ea_home_list_item_type_submit);
        }
    }

    /**
     * Shared by video and baike rows. summaryView, videoType and baikeView get their visibility
     * set on each bind because views are recycled across both kinds.
     */
    class VideoTypeViewHolder {

        RoundedImageView videoImageView; // 视频预览图

        View baikeView; // 百科

        TextView videoTimeView; // 视频时长

        TextView titleView; // 视频标题

        TextView summaryView; // 视频摘要

        View itemContainer; // 视频项容器
        TextView videoType;

        public VideoTypeViewHolder(View root) {
            itemContainer = root;
            
            videoImageView = (RoundedImageView)root.findViewById(R.id.ea_list_item_video_img);
            baikeView = root.findViewById(R.id.ea_list_item_video_play);
            videoTimeView = (TextView)root.findViewById(R.id.ea_list_item_video_pv);
            titleView = (TextView)root.findViewById(R.id.ea_list_item_video_title);
            summaryView = (TextView)root.findViewById(R.id.ea_list_item_video_summary);
            videoType = (TextView)root.findViewById(R.id.ea_k12_home_list_item_video_type);
        }
    }
}
