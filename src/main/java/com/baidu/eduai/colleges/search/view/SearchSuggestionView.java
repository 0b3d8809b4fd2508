/*
 * A ListView that shows search suggestions and forwards taps on text suggestions to a listener.
 * searchSuggestion passes the typed keyword to a SearchSuggestionPresenter. The presenter answers
 * through onGetSearchSuggestion or onGetEmptySuggestion, which fill or clear the adapter.
 * mSuggestionList holds the same items as the adapter, so a tapped position can be looked up. The
 * presenter and adapter are set up in the two-argument constructor, which the one-argument
 * constructor also reaches.
 */
package com.baidu.eduai.colleges.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.eduai.colleges.search.SearchSuggestionContract;
import com.baidu.eduai.colleges.search.adapter.SearchSuggestionAdapter;
import com.baidu.eduai.colleges.search.model.SearchSuggestionInfo;
import com.baidu.eduai.colleges.search.presenter.SearchSuggestionPresenter;
import com.baidu.eduai.colleges.trace.EventTraceLog;

import java.util.ArrayList;

public class SearchSuggestionView extends ListView implements SearchSuggestionContract.View, AdapterView.OnItemClickListener {
    Context mContext;
    SearchSuggestionAdapter mListAdapter;
    /**
     * Copy of the last non-empty result, looked up by the position of a tapped row.
     */
    ArrayList<SearchSuggestionInfo> mSuggestionList;

    private SearchSuggestionContract.Presenter mPresenter;
    SearchSuggestionClickListener mSearchSuggestionClickListener;

    public interface SearchSuggestionClickListener {
        void onSearchSuggestionClick(String keyWord);
    }

    public SearchSuggestionView(Context context) {
        this(context, null);
    }

    /**
     * Creates the presenter before the adapter; the one-argument constructor passes a null
     * AttributeSet through here.
     */
    public SearchSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSuggestionList = new ArrayList<>();
        initData();
        initAdapter();
    }

    public SearchSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSuggestionClickListener(SearchSuggestionClickListener searchHistoryClickListener) {
        mSearchSuggestionClickListener = searchHistoryClickListener;
    }

    private void initData() {
        mPresenter = new SearchSuggestionPresenter(mContext, this);
        mPresenter.start();
    }

    public void initAdapter() {
        mListAdapter = new SearchSuggestionAdapter(mContext);
        setAdapter(mListAdapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until setSuggestionClickListener has been called.
        if (mSearchSuggestionClickListener != null) {
            // type 1: text suggestion, type 2: course suggestion
            if (mSuggestionList.get(position).type == 1) {
                EventTraceLog.onSuggestionTextlick();//提示词点击
                mSearchSuggestionClickListener.onSearchSuggestionClick(mSuggestionList.get(position).suggestion);
            } else if (mSuggestionList.get(position).type == 2) {
                EventTraceLog.onSuggestionCourseClick();
                SearchSuggestionInfo info = mSuggestionList.get(position);
            }

        }
    }

    @Override
    public void setPresenter(SearchSuggestionPresenter presenter) {

    }

    public void searchSuggestion(String keyword) {
        mPresenter.querySuggestion(keyword);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onGetSearchSuggestion(ArrayList<SearchSuggestionInfo> resultInfo) {
        // The list and the adapter are refilled from the same result, so row positions and list
        // indexes line up; an empty result only clears the adapter.
        if (resultInfo.size() > 0) {
            mSuggestionList.clear();
            mSuggestionList.addAll(resultInfo);
            mListAdapter.setSuggestionInfo(resultInfo);
            // A 1-pixel divider is set only when there are rows to show.
            setDividerHeight(1);
        } else {
            mListAdapter.clearInfo();
        }
    }

    @Override
    public void onGetEmptySuggestion() {
        mListAdapter.clearInfo();
    }
}
