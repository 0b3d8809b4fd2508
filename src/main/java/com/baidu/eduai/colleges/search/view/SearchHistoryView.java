/*
 * Keeps up to ten recent search queries, newest first, in a ListView that has a footer row for
 * clearing them. The two-argument constructor builds the footer, asks a SearchHistoryPresenter for
 * stored history and binds an ArrayAdapter directly to mHistoryList; the presenter's onGetHistory
 * then appends the loaded queries. addHistory and clearHistory change the list in place and
 * refresh the adapter, and the footer and row dividers are shown only while there is history. Taps
 * on a query or on the footer go to the registered SearchHistoryClickListener.
 */
package com.baidu.eduai.colleges.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.eduai.colleges.search.SearchHistoryContract;
import com.baidu.eduai.colleges.search.model.SearchHistory;
import com.baidu.eduai.colleges.search.presenter.SearchHistoryPresenter;
import com.baidu.eduai.colleges.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 显示历史记录的View;用于设置脚信息
 *
 * 样式：
 *
 * 历史记录
 * 历史记录
 * 历史记录
 *  ...
 *
 * 清空历史记录
 *
 */

public class SearchHistoryView extends ListView implements SearchHistoryContract.View, AdapterView.OnItemClickListener {

    /**
     * The adapter reads mHistoryList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    ArrayAdapter<String> mListAdapter;

    Context mContext;

    SearchHistoryClickListener mSearchHistoryClickListener;

    /**
     * 历史信息数据
     */
    LinkedList<String> mHistoryList = new LinkedList<String>();

    private SearchHistoryContract.Presenter mPresenter;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The footer is added before initAdapter calls setAdapter, and mContext is set first
        // because addFooterView inflates with it.
        addFooterView();
        initData();
        initAdapter();
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHistoryClickListener(SearchHistoryClickListener searchHistoryClickListener) {
        mSearchHistoryClickListener = searchHistoryClickListener;
    }

    private void initData() {

        mPresenter = new SearchHistoryPresenter(mContext, this);
        mPresenter.queryHistory();
    }

    private View mFooterView;

    private void addFooterView() {
        LayoutInflater localInflater = LayoutInflater.from(mContext);
        mFooterView = localInflater.inflate(R.layout.ea_colleges_search_footer_item, null);
        mFooterView.setVisibility(View.GONE);//未有历史记录时不显示
        this.addFooterView(mFooterView);

        this.setDividerHeight(0);//未有历史记录时不显示
    }

    public void addHistory(String query) {
        // Example: with [a, b, c], adding "b" gives [b, a, c]; adding an eleventh distinct query
        // drops the oldest entry at the end.
        mHistoryList.remove(query);//去重
        mHistoryList.addFirst(query);
        if (mHistoryList.size() > 10) {
            mHistoryList.removeLast();//超过10条历史去掉后面一条
        }
        mFooterView.setVisibility(View.VISIBLE);//有历史记录时显示
        this.setDividerHeight(1);//有历史记录时显示

        mListAdapter.notifyDataSetChanged();
        saveHistory();
    }

    public void clearHistory() {
        this.setDividerHeight(0);//未有历史记录时不显示
        mFooterView.setVisibility(View.GONE);//未有历史记录时不显示
        mHistoryList.clear();
        mListAdapter.notifyDataSetChanged();

        // The local list and views are emptied first, and then the presenter is asked to clear the
        // stored history.
        mPresenter.requestClearHistory();

    }

    public void hideClearView(){
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Appends the data as given, with no de-duplication and no ten-item cap, and leaves the footer
     * and dividers unchanged.
     */
    public void setData(List<String> data) {
        mHistoryList.addAll(data);
        mListAdapter.notifyDataSetChanged();
    }

    private void saveHistory() {
        SearchHistory history = new SearchHistory();
        history.historyList.addAll(mHistoryList);
    }



    public void initAdapter() {

        mListAdapter = new ArrayAdapter<>(mContext, R.layout.ea_colleges_search_history_item,
                mHistoryList);
        this.setAdapter(mListAdapter);
        this.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSearchHistoryClickListener != null) {
            // The footer sits right after the last query, so its position equals the list size;
            // for example, three queries occupy positions 0 to 2 and the footer is 3. Nothing is
            // sent when no listener is set.
            if (position == mHistoryList.size()) {
                mSearchHistoryClickListener.onClearHistoryClick();
                EventTraceLog.onSearchHistoryClearClick();// 统计清除历史记录按钮的点击
            } else {
                mSearchHistoryClickListener.onHistoryClick(mHistoryList.get(position));
                EventTraceLog.onSearchHistoryItemClick();// 统计text_search_history_item_container的点击
            }
        }

    }

    @Override
    public void setPresenter(SearchResultRefreshPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onGetHistory(ArrayList<String> resultInfo) {
        // An empty result leaves the footer hidden and the dividers at zero height; resultInfo
        // must be non-null.
        if (resultInfo.size() > 0){
            mHistoryList.addAll(resultInfo);
            mListAdapter.notifyDataSetChanged();

            this.setDividerHeight(1);//有历史记录时显示
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetHistoryError() {

    }

    @Override
    public void onClearHistory() {

    }

    public interface SearchHistoryClickListener {

        /**
         * 当点击历史项后的回调
         *
         * @param query 该历史的具体内容
         */
        void onHistoryClick(String query);

        /**
         * 当点击清除历史记录时的回调
         */
        void onClearHistoryClick();
    }
}
