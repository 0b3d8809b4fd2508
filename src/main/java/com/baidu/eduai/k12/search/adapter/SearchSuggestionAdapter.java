/*
 * Shows a list of search suggestions as rows in an Android list widget. Each entry is drawn either
 * as a title row or as a content row, and a content row can show a course version line. Callers
 * replace the entries with setSuggestionInfo or empty them with clearInfo. Both methods notify the
 * widget, which then calls getCount, getItemViewType and getView to rebuild the rows. Each row
 * keeps a view holder in its tag so recycled rows skip the view lookups. As a click listener, the
 * adapter reads a position tag from the clicked view and passes item and collection clicks to the
 * registered listener.
 */
package com.baidu.eduai.k12.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.search.SearchResultItemClickListener;
import com.baidu.eduai.k12.search.model.BaseDocInfo;
import com.baidu.eduai.k12.search.model.SearchSuggestionInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter implements
        View.OnClickListener {

    private static final String TAG = "SearchSuggestionAdapter";

    /**
     * View type ids returned by getItemViewType. BaseAdapter needs them to fall between 0 and
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * Backing list in display order. initData creates it in the constructor, so it is never null
     * afterwards.
     */
    private ArrayList<SearchSuggestionInfo> mSearchSuggestionList;
    Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Optional receiver for clicks. While it is null, onClick does nothing with the click.
     */
    private SearchResultItemClickListener mSearchResultListener;

    public SearchSuggestionAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Replaces the shown entries with the elements of suggestionList. A null argument makes addAll
     * throw.
     */
    public void setSuggestionInfo(List<SearchSuggestionInfo> suggestionList) {

        if (mSearchSuggestionList.isEmpty()) {
            mSearchSuggestionList = new ArrayList<SearchSuggestionInfo>();
        }

        // Clearing before adding keeps old entries from staying on screen. For example, 5 old
        // entries and 3 new ones give a count of 3, not 8.
        mSearchSuggestionList.clear();
        mSearchSuggestionList.addAll(suggestionList);
        // Makes the widget query getCount and getView again, so the new entries appear.
        notifyDataSetChanged();
    }

    public void clearInfo() {
        mSearchSuggestionList.clear();
        notifyDataSetChanged();
    }

    private void initData() {
        mSearchSuggestionList = new ArrayList<SearchSuggestionInfo>();
    }

    public void setResultItemClickListener(SearchResultItemClickListener resultItemClickListener) {
        mSearchResultListener = resultItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than SUGGESTION_TYPE_TITLE, including unknown values, is drawn as a
        // content row.
        return mSearchSuggestionList.get(position).type == SearchSuggestionInfo.SUGGESTION_TYPE_TITLE ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, so the widget keeps
        // a separate recycle pool for each layout.
        return 2;
    }

    @Override
    public int getCount() {
        return mSearchSuggestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchSuggestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SearchSuggestionInfo suggestionInfo = mSearchSuggestionList.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            SuggestionTitleView titleView = null;
            // A new row is inflated when there is no recycled view, or when the recycled view's
            // tag holds the other holder type. Without this, a content row could be reused for a
            // title.
            if (convertView == null
                    || !(convertView.getTag() instanceof SuggestionTitleView)) {
                convertView = mLayoutInflater.inflate(
                        R.layout.ea_k12_search_suggestion_list_title_item, parent, false);
                titleView = new SuggestionTitleView(convertView);
                convertView.setTag(titleView);
            }

            // After the block above, the tag always holds a SuggestionTitleView, so this branch
            // always runs and binds the text.
            if (convertView.getTag() instanceof SuggestionTitleView) {
                titleView = (SuggestionTitleView) convertView.getTag();
                titleView.title.setText(suggestionInfo.suggestion);
            }
        } else if (getItemViewType(position) == TYPE_ITEM) {
            SuggestionContentView contentView = null;
            if (convertView == null
                    || !(convertView.getTag() instanceof SuggestionContentView)) {
                convertView = mLayoutInflater.inflate(
                        R.layout.ea_k12_search_suggestion_list_content_item, parent, false);
                contentView = new SuggestionContentView(convertView);
                convertView.setTag(contentView);
            }

            if (convertView.getTag() instanceof SuggestionContentView) {
                contentView = (SuggestionContentView) convertView.getTag();
                contentView.content.setText(suggestionInfo.suggestion);
                // An empty or null course version hides the line with GONE. A recycled row would
                // otherwise keep showing the previous entry's version.
                if (!TextUtils.isEmpty(suggestionInfo.courseVersion)) {
                    contentView.courseVersion.setText(suggestionInfo.courseVersion);
                    contentView.courseVersion.setVisibility(View.VISIBLE);
                } else {
                    contentView.courseVersion.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the title TextView of one title row so getView skips findViewById on reuse.
     */
    static class SuggestionTitleView {
        TextView title;

        SuggestionTitleView(View convertView) {
            title = (TextView) convertView.findViewById(R.id.ea_search_suggestion_title_tv);
        }
    }

    /**
     * Caches the suggestion and course version TextViews of one content row.
     */
    static class SuggestionContentView {
        TextView content;
        TextView courseVersion;

        SuggestionContentView(View convertView) {
            content = (TextView) convertView.findViewById(R.id.ea_search_suggestion_content_tv);
            courseVersion = (TextView) convertView.findViewById(R.id.ea_search_suggestion_content_course_version);
        }
    }

    /**
     * The clicked view must carry an Integer position under tag_search_result_item_click_position,
     * and getItem reads that position. The three container ids report an item click, and the
     * collection icon reports a collection click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int position = (Integer) v.getTag(R.id.tag_search_result_item_click_position);
        BaseDocInfo docInfo = (BaseDocInfo) getItem(position);

        if (id == R.id.ppt_item_container
                || id == R.id.lecture_doc_container
                || id == R.id.lecture_ppt_preview) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(docInfo);
            }
        } else if (id == R.id.lecture_ppt_collection_icon) {
            if (mSearchResultListener != null) {
                boolean isCollection = docInfo.isCollection;
                // The list is redrawn before the listener hears of the collection click.
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(docInfo);
            }
        }
    }
}
