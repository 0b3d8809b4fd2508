/*
 * Shows video search results in a list. Each row holds the title, an optional school name,
 * duration, a count line, a cover image and a collect icon. setVideoInfo appends videos, and
 * getView binds one Video into a row that is reused through a VideoView holder in the tag. Taps on
 * the row or the collect icon reach onClick through a position tag, and onClick either opens the
 * video or flips its collected flag and tells the result listener. Outside code can change
 * favorites through notifyFavorStatus, which updates a flag, or notifyResFavorStatus, which
 * removes the row. setFromCollection must come before rows are inflated.
 */
package com.baidu.eduai.k12.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.search.SearchResultItemClickListener;
import com.baidu.eduai.k12.search.model.BaseDocInfo;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.model.Video;
import com.baidu.eduai.k12.util.DateUtil;
import com.baidu.eduai.k12.util.FontUtils;
import com.baidu.eduai.k12.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultVideoAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "SearchResultVideoAdapter";

    /**
     * Never null after construction, and its videoList is always a non-null list.
     */
    private SearchResultInfo.VideoSearchInfo mVideoSearchInfo;
    private int mSelectedUnitIndex = 0;
    Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mKeyWord;

    static class VideoView {
        TextView title;
        TextView agent;
        ImageView preview;
        TextView time;
        TextView pv;
        ImageView collect;
    }

    static class K12LessonItem {
        TextView lessonTitle;
    }

    private SearchResultItemClickListener mSearchResultListener;
    /**
     * Set for collection lists: it hides the collect icon when a row is inflated and turns off
     * keyword highlighting.
     */
    private boolean mIsFromCollection;

    public SearchResultVideoAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Appends videos for paging. When the list is empty, a new holder object replaces the old one
     * before the add.
     */
    public void setVideoInfo(List<Video> videoList) {
        if (mVideoSearchInfo.videoList.isEmpty()) {
            mVideoSearchInfo = new SearchResultInfo.VideoSearchInfo();
            mVideoSearchInfo.videoList = new ArrayList<>();
        }

        mVideoSearchInfo.videoList.addAll(videoList);
        notifyDataSetChanged();
    }

    public void setSearchWord(String key) {
        mKeyWord = key;
    }

    public void clearInfo() {
        mVideoSearchInfo.videoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first video whose id matches, and only when isFav is false. A favorite event
     * leaves the list as it is.
     */
    public void notifyResFavorStatus(String resId, boolean isFav) {
        if (!isFav && mVideoSearchInfo.videoList != null) {
            int index = -1;
            // 取消收藏，移除reslist
            for (int i = 0; i < mVideoSearchInfo.videoList.size(); i++) {
                if (mVideoSearchInfo.videoList.get(i).id.equals(resId)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                mVideoSearchInfo.videoList.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        mVideoSearchInfo = new SearchResultInfo.VideoSearchInfo();
        mVideoSearchInfo.videoList = new ArrayList<>();
    }

    /**
     * Unlike notifyResFavorStatus, this keeps the row and only sets its flag. It stops at the
     * first video with a matching id and redraws only when a match was found.
     */
    public void notifyFavorStatus(String id, boolean isFavor) {
        if (mVideoSearchInfo.videoList == null) {
            return;
        }
        for (Video video : mVideoSearchInfo.videoList) {
            if (id.equals(video.id)) {
                video.isCollection = isFavor;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setResultItemClickListener(SearchResultItemClickListener listener) {
        mSearchResultListener = listener;
    }

    public void setFromCollection(boolean fromCollection) {
        mIsFromCollection = fromCollection;
    }

    @Override
    public int getCount() {
        return mVideoSearchInfo.videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoSearchInfo.videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only one row layout is used, so any convertView can be reused as is. mIsFromCollection is
     * read only when a row is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoView videoView = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_k12_search_video_item, parent, false);
            videoView = new VideoView();
            videoView.time = (TextView)convertView.findViewById(R.id.ea_search_item_video_time);
            videoView.title = (TextView)convertView.findViewById(R.id.ea_search_item_video_title);
            videoView.agent = (TextView)convertView.findViewById(R.id.ea_search_item_video_agent);
            videoView.pv = (TextView)convertView.findViewById(R.id.ea_search_item_video_pv);
            videoView.preview = (ImageView)convertView.findViewById(R.id.ea_search_item_video_img);
            videoView.collect = (ImageView)convertView.findViewById(R.id.ea_search_item_video_collection);
            if (mIsFromCollection) {
                videoView.collect.setVisibility(View.GONE);
            }
            convertView.setTag(videoView);
        } else {
            videoView = (VideoView)convertView.getTag();
        }
        // Position tags are reset on every bind, so a recycled row reports its current position to
        // onClick.
        setClickTag(position, convertView, videoView);
        videoView.title.setText(mVideoSearchInfo.videoList.get(position).title);
        String agent = mVideoSearchInfo.videoList.get(position).schoolName;
        // An empty or null school name hides the agent line, and a recycled row shows it again
        // when its new item has a name.
        if (!TextUtils.isEmpty(agent)) {
            videoView.agent.setVisibility(View.VISIBLE);
            videoView.agent.setText(mVideoSearchInfo.videoList.get(position).schoolName);
        } else {
            videoView.agent.setVisibility(View.GONE);
        }

        // The duration is shown as the raw number, while the count line is formatted from
        // studentNumber by DateUtil.formatPlayTime.
        videoView.time.setText(String.valueOf(mVideoSearchInfo.videoList.get(position).videoTime));
        videoView.pv.setText(DateUtil.formatPlayTime(mVideoSearchInfo.videoList.get(position).studentNumber));
        videoView.collect.setSelected(mVideoSearchInfo.videoList.get(position).isCollection);

        if (!mIsFromCollection) {
            // 设置高亮
            FontUtils.highLightKeyWord(videoView.title, mKeyWord);
        }

        setVideoPreview(videoView.preview, position);
        return convertView;
    }

    /**
     * Uses the same tag key for the row and the collect icon, which onClick reads to look up the
     * video.
     */
    void setClickTag(int position, View convertView, VideoView videoView) {
        convertView.setOnClickListener(this);
        convertView.setTag(R.id.tag_search_result_item_click_position, position);
        videoView.collect.setOnClickListener(this);
        videoView.collect.setTag(R.id.tag_search_result_item_click_position, position);
    }

    private String formatPageNum(int pageNum) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page), pageNum);
    }

    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), score);
    }

    /**
     * Loads the cover image into the row, with a placeholder and a fallback drawable.
     */
    void setVideoPreview(ImageView img, int position) {
        GlideUtil.display(mContext, mVideoSearchInfo.videoList.get(position).cover,
                R.drawable.shape_ppt_lecture_preview_bg,
                R.drawable.ea_list_item_default_video_img_3x, img);
    }

    /**
     * Pressing the same index twice clears the selection: 2 then 2 gives -1, while 2 then 3 gives
     * 3.
     */
    public void setSelectedUnitIndex(int index) {
        if (mSelectedUnitIndex == index) {
            mSelectedUnitIndex = -1;
        } else {
            mSelectedUnitIndex = index;
        }
    }

    /**
     * Row taps open the video. A collect tap flips the list element's flag, redraws, then passes
     * that same element, already flipped, to the listener. Without a listener nothing changes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int cachePos = (int) v.getTag(R.id.tag_search_result_item_click_position);
        BaseDocInfo video = (BaseDocInfo)getItem(cachePos);
        if (id == R.id.ea_search_item_video_container) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(video);
            }
        } else if (id == R.id.ea_search_item_video_collection) {
            if (mSearchResultListener != null) {
                boolean select = video.isCollection;
                mVideoSearchInfo.videoList.get(cachePos).isCollection = !select;
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(video);
            }
        }
    }
}
