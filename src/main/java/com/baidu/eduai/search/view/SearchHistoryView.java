/*
 * Lists recent search terms newest first, at most ten, with a footer row below them that acts as
 * the clear option. On construction it inflates the hidden footer, creates a
 * SearchHistoryPresenter that queries the stored history, and attaches an ArrayAdapter backed
 * directly by mHistoryList, so each list change is followed by notifyDataSetChanged. onGetHistory
 * appends the loaded terms, addHistory moves a term to the front, and clearHistory empties the
 * list and asks the presenter to clear storage. Clicks go to the SearchHistoryClickListener and to
 * TraceLog.
 */
package com.baidu.eduai.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.eduai.app.R;
import com.baidu.eduai.search.SearchHistoryContract;
import com.baidu.eduai.search.model.SearchHistory;
import com.baidu.eduai.search.presenter.SearchHistoryPresenter;
import com.baidu.eduai.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.trace.TraceLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchHistoryView extends ListView implements SearchHistoryContract.View,
        AdapterView.OnItemClickListener {
    Context mContext;
    ArrayAdapter<String> mListAdapter;
    /**
     * Backing list of the adapter; index 0 holds the newest term.
     */
    LinkedList<String> mHistoryList = new LinkedList<>();
    private View mFooterView;
    private SearchHistoryContract.Presenter mPresenter;
    SearchHistoryClickListener mSearchHistoryClickListener;

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // mContext must be set first because inflating the footer uses it; the footer is also
        // added before setAdapter, which ListView required before API 19.
        addFooterView();
        initData();
        initAdapter();
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public void setHistoryClickListener(SearchHistoryClickListener listener) {
        mSearchHistoryClickListener = listener;
    }

    private void initData() {
        mPresenter = new SearchHistoryPresenter(mContext, this);
        mPresenter.queryHistory();
    }

    private void addFooterView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mFooterView = inflater.inflate(R.layout.ea_search_footer_item, null);
        //开始没有数据时，隐藏
        mFooterView.setVisibility(View.GONE);
        addFooterView(mFooterView);
        //开始没有数据时，footerView不应该有分割线
        setDividerHeight(0);
    }

    //初始时无数据，当搜索之后应该调用add数据
    public void addHistory(String history) {
        //已经存在的历史，再添加应该把列表中的原条目删除
        mHistoryList.remove(history);
        //添加新搜索历史到历史队列首部
        mHistoryList.addFirst(history);
        // Caps the history at ten, so adding an eleventh distinct term drops the oldest one; a
        // repeated term is moved rather than duplicated, so adding b to [a, b, c] gives [b, a, c].
        if (mHistoryList.size() > 10) {
            mHistoryList.removeLast();
        }
        //从无数据，到有数据后应该有分割线
        mFooterView.setVisibility(View.VISIBLE);
        setDividerHeight(1);
        mListAdapter.notifyDataSetChanged();
        saveHistory();
    }

    public void clearHistory() {
        // Restores the empty-list look, then clears the list here and in storage through the
        // presenter.
        setDividerHeight(0);
        mFooterView.setVisibility(View.GONE);
        mHistoryList.clear();
        mListAdapter.notifyDataSetChanged();
        mPresenter.requestClearHistory();
    }

    public void hideClearView() {
        mFooterView.setVisibility(View.GONE);
    }

    public void setData(List<String> data) {
        mHistoryList.addAll(data);
        mListAdapter.notifyDataSetChanged();
    }

    private void saveHistory() {
        SearchHistory saveHistory = new SearchHistory();
        saveHistory.historyList.addAll(mHistoryList);
    }

    public void initAdapter() {
        //适配器直接使用mHistoryList，列表变化后通过notifyDataSetChanged刷新
        mListAdapter =
                new ArrayAdapter<>(mContext,
                        R.layout.ea_search_history_item, mHistoryList);
        setAdapter(mListAdapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, clicks are ignored, and nothing is traced either.
        if (null != mSearchHistoryClickListener) {
            // The footer sits right after the last term, so its position equals the list size; for
            // example, with three terms, position 3 is the clear row.
            if (position == mHistoryList.size()) {//以最后一个条目作为清空缓存选项
                mSearchHistoryClickListener.onClearHistoryClick();

                TraceLog.getInstance().onSearchHistoryClearClick();
            } else {
                mSearchHistoryClickListener.onHistoryClick(mHistoryList.get(position));

                TraceLog.getInstance().onSearchHistoryItemClick();
            }
        }
    }

    /**
     * Callbacks for a chosen term and for the clear row.
     */
    public interface SearchHistoryClickListener {
        public void onHistoryClick(String history);

        public void onClearHistoryClick();
    }

    @Override
    public void setPresenter(SearchResultRefreshPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onGetHistory(ArrayList<String> result) {
        // An empty result keeps the footer hidden and the divider height at zero.
        if (result.size() > 0) {
            mHistoryList.addAll(result);
            mListAdapter.notifyDataSetChanged();
            setDividerHeight(1);
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetHistoryError() {

    }

    @Override
    public void onClearHistory() {

    }
}
