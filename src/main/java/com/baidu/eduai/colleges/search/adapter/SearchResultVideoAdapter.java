/*
 * Backs a list of video search results with a single row layout showing a cover image, a title, an
 * optional school name, a duration value and a formatted count. Results accumulate through
 * setVideoInfo. They can be cleared, removed on un-favourite, or have their favourite flag updated
 * in place, and each of these is followed by notifyDataSetChanged. getView reuses a holder stored
 * in the row tag and stamps the row position on the row and its favourite icon. onClick uses that
 * position to fetch the video and either open it or toggle its favourite through the listener.
 */
package com.baidu.eduai.colleges.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.colleges.search.SearchResultItemClickListener;
import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.model.Video;
import com.baidu.eduai.colleges.util.DateUtil;
import com.baidu.eduai.colleges.util.FontUtils;
import com.baidu.eduai.colleges.util.GlideUtil;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultVideoAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "SearchResultVideoAdapter";

    private int mSelectedUnitIndex = 0;

    Context mContext;

    private LayoutInflater mLayoutInflater;
    /**
     * Holds a non-null list from the constructor's initData call onward.
     */
    private SearchResultInfo.VideoSearchInfo mVideoSearchInfo;
    private SearchResultItemClickListener mSearchResultListener;
    private boolean mIsFromCollection;
    private String mKeyWord;

    public SearchResultVideoAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Appends rather than replaces, so successive result pages grow the list; an empty list is
     * swapped for a fresh holder first.
     */
    public void setVideoInfo(List<Video> videoInfo) {
        if (mVideoSearchInfo.videoList.isEmpty()) {
            mVideoSearchInfo = new SearchResultInfo.VideoSearchInfo();
            mVideoSearchInfo.videoList = new ArrayList<>();
        }
        mVideoSearchInfo.videoList.addAll(videoInfo);
        notifyDataSetChanged();
    }

    public void setSearchWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
    }

    public void clearInfo() {
        mVideoSearchInfo.videoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removal happens only for an un-favourite event: the first video whose id equals resId is
     * dropped, and favourite events or unknown ids change nothing.
     */
    public void notifyResFavorStatus(String resId, boolean isFavor) {
        if(isFavor || mVideoSearchInfo.videoList == null) {
            return;
        }
        int ppIndex = -1;
        for(int i=0; i<mVideoSearchInfo.videoList.size(); i++) {
            if(mVideoSearchInfo.videoList.get(i).id.equals(resId)) {
                ppIndex = i;
                break;
            }
        }
        if(ppIndex != -1) {
            mVideoSearchInfo.videoList.remove(ppIndex);
            notifyDataSetChanged();
        }
    }

    private void initData() {
        mVideoSearchInfo = new SearchResultInfo.VideoSearchInfo();
        mVideoSearchInfo.videoList = new ArrayList<>();
    }

    /**
     * Unlike notifyResFavorStatus, this keeps the entry and only sets its flag, stopping at the
     * first match; resId must be non-null, since equals is called on it.
     */
    public void notifyFavorStatus(String resId, boolean isFavor) {
        if (mVideoSearchInfo.videoList != null) {
            for (Video info : mVideoSearchInfo.videoList) {
                if (resId.equals(info.id)) {
                    info.isCollection = isFavor;
                    notifyDataSetChanged();
                    break;
                }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoView videoView;
        // With a single layout, every recycled view carries the VideoView tag set here, so the
        // cast in the else branch needs no type check.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_colleges_search_video_item, parent, false);
            videoView = new VideoView();
            videoView.time = (TextView) convertView.findViewById(R.id.ea_search_item_video_time);
            videoView.title = (TextView) convertView.findViewById(R.id.ea_search_item_video_title);
            videoView.agent = (TextView) convertView.findViewById(R.id.ea_search_item_video_agent);
            videoView.pv = (TextView) convertView.findViewById(R.id.ea_search_item_video_pv);
            videoView.preview = (ImageView) convertView.findViewById(R.id.ea_search_item_video_img);
            videoView.collect = (ImageView) convertView.findViewById(R.id.ea_search_item_video_collection);
            // Hiding happens only at inflation, so the collection flag must be set before rows are
            // first built.
            if (mIsFromCollection) {
                videoView.collect.setVisibility(View.GONE);
            }
            convertView.setTag(videoView);
        } else {
            videoView = (VideoView) convertView.getTag();
        }
        // Re-tagging on each bind keeps clicks pointing at the row now shown in a recycled view.
        setClickTag(position, convertView, videoView);
        videoView.title.setText(mVideoSearchInfo.videoList.get(position).title);
        String schoolName = mVideoSearchInfo.videoList.get(position).schoolName;
        // The school line is hidden when the name is null or empty and shown again otherwise,
        // because a recycled row may have hidden it earlier.
        if (!TextUtils.isEmpty(schoolName)) {
            videoView.agent.setVisibility(View.VISIBLE);
            videoView.agent.setText(mVideoSearchInfo.videoList.get(position).schoolName);
        } else {
            videoView.agent.setVisibility(View.GONE);
        }
        // The duration is shown through String.valueOf, with no further formatting.
        videoView.time.setText(String.valueOf(mVideoSearchInfo.videoList.get(position).videoTime));
        videoView.pv.setText(DateUtil.formatPlayTime(mVideoSearchInfo.videoList.get(position).studentNumber));
        videoView.collect.setSelected(mVideoSearchInfo.videoList.get(position).isCollection);
        if (!mIsFromCollection) {
            // Highlighting follows setText, so it acts on the newly bound title.
            FontUtils.highLightKeyWord(videoView.title, mKeyWord);
        }
        setVideoPreview(videoView.preview, position);
        return convertView;
    }

    void setClickTag(int position, View convertView, VideoView videoView) {
        convertView.setOnClickListener(this);
        convertView.setTag(R.id.tag_search_result_item_click_position, position);
        videoView.collect.setOnClickListener(this);
        videoView.collect.setTag(R.id.tag_search_result_item_click_position, position);
    }

    private String formatPageNum(int num) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page), num);
    }

    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), score);
    }

    /**
     * Loads the video's cover into the row's image through GlideUtil, passing two drawable
     * resources along with the URL.
     */
    void setVideoPreview(final ImageView preview, int position) {
        GlideUtil.display(
                mContext,
                this.mVideoSearchInfo.videoList.get(position).cover,
                R.drawable.ea_colleges_shape_ppt_lecture_preview_bg,
                R.drawable.ea_list_item_default_video_img_3x,
                preview);

    }

    // Selecting the already selected unit again clears the selection
    public void setSelectedUnitIndex(int selectedUnitIndex) {
        // Example: with the index at 0, passing 2 sets 2, passing 2 again sets -1, and then
        // passing 0 sets 0.
        if (mSelectedUnitIndex == selectedUnitIndex) {
            mSelectedUnitIndex = -1;
        } else {
            this.mSelectedUnitIndex = selectedUnitIndex;
        }
    }

    @Override
    public void onClick(View v) {
        // The row container opens the item; the favourite icon toggles the stored flag, refreshes
        // the list and then reports the item to the listener, and without a listener neither
        // action happens.
        int id = v.getId();
        int position = (int) v.getTag(R.id.tag_search_result_item_click_position);
        BaseDocInfo item = (BaseDocInfo) getItem(position);
        if (id == R.id.ea_search_item_video_container) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(item);
            }
        } else if (id == R.id.ea_search_item_video_collection) {
            if (mSearchResultListener != null) {
                boolean isFav = item.isCollection;
                mVideoSearchInfo.videoList.get(position).isCollection = !isFav;
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(item);
            }
        }
    }

    static class K12LessonItem {
        TextView lessonTitle;
    }

    /**
     * Holder kept in each row's tag, so getView skips repeated findViewById calls on recycled
     * rows.
     */
    static class VideoView {
        TextView title;
        TextView time;
        TextView agent;
        TextView pv;
        ImageView preview;
        ImageView collect;
    }
}
