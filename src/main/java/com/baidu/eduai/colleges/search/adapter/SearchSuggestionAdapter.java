/*
 * Backs a list view of search suggestions that mixes heading rows and entry rows.
 * setSuggestionInfo swaps in a new set of entries and clearInfo empties them; both redraw the
 * list. For each row, getView picks the heading or entry layout from the entry's type field and
 * reuses views through a holder object kept in the view's tag. onClick forwards clicks to the
 * listener given in setResultItemClickListener.
 */
package com.baidu.eduai.colleges.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.colleges.search.SearchResultItemClickListener;
import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.SearchSuggestionInfo;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "SearchSuggestionAdapter";

    /**
     * View type values returned by getItemViewType. They must stay within 0 to getViewTypeCount()
     * - 1, or ListView recycling fails.
     */
    public static final int TYPE_TITLE = 0;

    public static final int TYPE_ITEM = 1;

    /**
     * Created in the constructor through initData, so every other method can use it without a null
     * check.
     */
    private ArrayList<SearchSuggestionInfo> mSearchSuggestionList;

    private LayoutInflater mLayoutInflater;

    Context mContext;

    private SearchResultItemClickListener mSearchResultListener;

    public SearchSuggestionAdapter (Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Clears the held list and copies in the given elements, so changes the caller makes to its
     * own list later are not shown. A null argument throws from addAll.
     */
    public void setSuggestionInfo(List<SearchSuggestionInfo> suggestionList){
        if (mSearchSuggestionList.isEmpty()) {
            mSearchSuggestionList = new ArrayList<>();
        }
        mSearchSuggestionList.clear();
        mSearchSuggestionList.addAll(suggestionList);
        notifyDataSetChanged();
    }

    /**
     * The list is emptied in place, so getCount returns 0 after the redraw.
     */
    public void clearInfo() {
        mSearchSuggestionList.clear();
        notifyDataSetChanged();
    }

    private void initData() {
        mSearchSuggestionList = new ArrayList<>();
    }

    public void setResultItemClickListener(SearchResultItemClickListener resultItemClickListener) {
        mSearchResultListener = resultItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A type of 0 gives a heading row; any other value, such as 1 or 7, gives an entry row.
        return mSearchSuggestionList.get(position).type == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, because ListView
        // keeps a separate pool of recycled views for each type.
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
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchSuggestionInfo suggestionInfo = mSearchSuggestionList.get(position);


        if (getItemViewType(position) == TYPE_TITLE) {
            // A recycled view can belong to the other row kind, so a view whose tag is not a title
            // holder is inflated again and given a new holder.
            if (convertView == null || !(convertView.getTag() instanceof SuggestionTitleView)) {
                convertView = mLayoutInflater.inflate(R.layout.ea_colleges_search_suggestion_list_title_item,
                        parent, false);

                SuggestionTitleView titleView = new SuggestionTitleView(convertView);
                convertView.setTag(titleView);
            }

            // After the block above, the tag is always a title holder, so this branch always runs.
            if (convertView.getTag() instanceof  SuggestionTitleView) {
                SuggestionTitleView titleView = (SuggestionTitleView) convertView.getTag();
                titleView.title.setText(suggestionInfo.suggestion);
            }
        } else if (getItemViewType(position) == TYPE_ITEM) {
            if (convertView == null || !(convertView.getTag() instanceof SuggestionContentView)) {
                convertView = mLayoutInflater.inflate(R.layout.ea_colleges_search_suggestion_list_content_item, parent, false);
                SuggestionContentView contentView = new SuggestionContentView(convertView);
                convertView.setTag(contentView);
            }

            if (convertView.getTag() instanceof SuggestionContentView) {
                SuggestionContentView contentView = (SuggestionContentView) convertView.getTag();
                contentView.content.setText(suggestionInfo.suggestion);
                // The else branch hides the version view on every entry with no version, so a
                // reused row never keeps the text of an earlier entry.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The row position is read from a tag stored on the clicked view under this key. It is
        // then used to look up the row object as a BaseDocInfo.
        int position = (int) v.getTag(R.id.tag_search_result_item_click_position);
        BaseDocInfo docInfo = (BaseDocInfo) getItem(position);

        // The container and preview ids open the item. The collection icon redraws the list and
        // then reports the collection tap. With no listener set, clicks do nothing.
        if (id == R.id.ppt_item_container || id == R.id.lecture_doc_container || id == R.id.lecture_ppt_preview) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(docInfo);
            }
        } else if (id == R.id.lecture_ppt_collection_icon) {
            if (mSearchResultListener != null) {
                boolean isCollected = docInfo.isCollection;
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(docInfo);
            }
        }
    }

    /**
     * Holder for a heading row, kept in the row view's tag so findViewById runs only when a view
     * is inflated.
     */
    static class SuggestionTitleView {

        TextView title;

        SuggestionTitleView(View view) {
            title = view.findViewById(R.id.ea_search_suggestion_title_tv);
        }
    }

    /**
     * Holder for an entry row: the suggestion text and an optional course version label.
     */
    static class SuggestionContentView {

        TextView content;
        TextView courseVersion;

        SuggestionContentView(View view) {
            content = view.findViewById(R.id.ea_search_suggestion_content_tv);
            courseVersion = view.findViewById(R.id.ea_search_suggestion_content_course_version);
        }
    }



}
