/*
 * A ListView of recent search keywords, newest first and capped at ten, with a footer row that
 * requests clearing. The two-argument constructor inflates the hidden footer, creates a
 * SearchHistoryPresenter and asks it for stored history, then binds an ArrayAdapter straight to
 * the LinkedList, so list changes appear after notifyDataSetChanged. Taps go to a
 * SearchHistoryClickListener: the footer position reports a clear request and any other position
 * reports its keyword.
 */
package com.baidu.eduai.k12.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.search.SearchHistoryContract;
import com.baidu.eduai.k12.search.model.SearchHistory;
import com.baidu.eduai.k12.search.presenter.SearchHistoryPresenter;
import com.baidu.eduai.k12.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.k12.trace.EventTraceLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchHistoryView extends ListView implements SearchHistoryContract.View,
        AdapterView.OnItemClickListener {
    LinkedList<String> mHistoryList = new LinkedList<>();
    ArrayAdapter<String> mListAdapter;
    Context mContext;
    private SearchHistoryContract.Presenter mPresenter;

    public interface SearchHistoryClickListener {
        void onHistoryClick(String keyword);
        void onClearHistoryClick();
    }

    private View mFooterView;

    SearchHistoryClickListener mSearchHistoryClickListener;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addFooterView();
        initData();
        initAdapter();
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike the two-argument constructor, this one sets up no footer, presenter or adapter.
        super(context, attrs, defStyleAttr);
    }

    public void setHistoryClickListener(SearchHistoryClickListener historyClickListener) {
        mSearchHistoryClickListener = historyClickListener;
    }

    private void initData() {
        mPresenter = new SearchHistoryPresenter(mContext,this);
        mPresenter.queryHistory();
    }

    private void addFooterView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mFooterView = inflater.inflate(R.layout.ea_k12_search_footer_item, null);
        // The footer and dividers stay hidden until the list has entries; addHistory and
        // onGetHistory show them.
        mFooterView.setVisibility(GONE);
        addFooterView(mFooterView);
        setDividerHeight(0);
    }

    /**
     * Removing the keyword first prevents duplicates: re-adding an existing keyword only moves it
     * to the front, while adding an eleventh new keyword drops the oldest.
     */
    public void addHistory(String keyword) {
        mHistoryList.remove(keyword);
        mHistoryList.addFirst(keyword);
        if (mHistoryList.size() > 10) {
            mHistoryList.removeLast();
        }

        mFooterView.setVisibility(VISIBLE);
        setDividerHeight(1);
        mListAdapter.notifyDataSetChanged();
        saveHistory();
    }

    /**
     * Local state is emptied and the footer hidden before the presenter is asked to clear stored
     * history.
     */
    public void clearHistory() {
        setDividerHeight(0);
        mFooterView.setVisibility(GONE);
        mHistoryList.clear();
        mListAdapter.notifyDataSetChanged();
        mPresenter.requestClearHistory();

    }

    public void hideClearView() {
        mFooterView.setVisibility(GONE);
    }

    /**
     * Appends without removing duplicates or applying the ten-entry cap used by addHistory.
     */
    public void setData(List<String> data) {
        mHistoryList.addAll(data);
        mListAdapter.notifyDataSetChanged();
    }

    private void saveHistory() {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.historyList.addAll(mHistoryList);
    }

    public void initAdapter() {
        mListAdapter = new ArrayAdapter<String>(mContext,
                R.layout.ea_k12_search_history_item, mHistoryList);
        setAdapter(mListAdapter);

        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSearchHistoryClickListener != null) {
            // the footer sits right after the last history item
            if (position == mHistoryList.size()){
                mSearchHistoryClickListener.onClearHistoryClick();
                EventTraceLog.onSearchHistoryClearClick();
            } else {
                // The position indexes mHistoryList directly because no header rows are added;
                // with three keywords, positions 0 to 2 are keywords and 3 is the footer.
                mSearchHistoryClickListener.onHistoryClick(mHistoryList.get(position));
                EventTraceLog.onSearchHistoryItemClick();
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
        // An empty result leaves the footer hidden and the dividers at zero height.
        if (resultInfo.size() > 0) {
            mHistoryList.addAll(resultInfo);
            mListAdapter.notifyDataSetChanged();
            setDividerHeight(1);
            mFooterView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onGetHistoryError() {

    }

    @Override
    public void onClearHistory() {

    }
}
