/*
 * Shows stored search keywords in a list and reports a tapped one to the hosting context. The
 * history is a SearchHistory object kept in preferences under SEARCH_HISTORY. initData loads it,
 * or an empty one, before initView builds the adapter from a copy of its list. showHistory shows
 * only the stored keywords containing the typed text, then moves that text to the front of the
 * stored list and saves it.
 */
package com.baidu.eduai.colleges.search.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.eduai.colleges.search.model.SearchHistory;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.util.PreferencesImpl;

import java.util.ArrayList;

public class SearchResultHistoryFragment extends BizEntranceFragment implements AdapterView.OnItemClickListener {
    Context mContext;
    View mRootView;
    ArrayAdapter<String> mListAdapter;
    ListView mHistoryListView;

    private SearchHistory mSearchHistory;

    private int mRequestType;
    private int mSelectedGroupIndex;
    private SearchHistoryListener mSearchHistoryListener;

    /**
     * Preferences key under which the SearchHistory object is read and written.
     */
    public static final String SEARCH_HISTORY = "search_history";

    /**
     * When the stored history is empty, this becomes the same new list as
     * mSearchHistory.historyList.
     */
    private ArrayList<String> mSearchHistoryList = new ArrayList<>();

    /**
     * Must be implemented by the context the fragment attaches to.
     */
    public interface SearchHistoryListener {
        public void onHistoryClick(String keyWord);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host context does not implement SearchHistoryListener.
        mSearchHistoryListener = (SearchHistoryListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_search_result_history_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come first, because initAdapter reads mSearchHistory.historyList.
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mHistoryListView = (ListView) mRootView.findViewById(R.id.search_history_list_view);
        initAdapter();
    }

    protected void initAdapter() {
        // ArrayAdapter keeps a copy of the stored history list as its data, not the list itself.
        mListAdapter = new ArrayAdapter<String>(mContext, R.layout.ea_colleges_search_history_item, new ArrayList<>(mSearchHistory.historyList));
        mHistoryListView.setAdapter(mListAdapter);
        mHistoryListView.setOnItemClickListener(this);
    }

    private void initData() {
        // A missing object or a null or empty list is replaced by a new SearchHistory with an
        // empty list, so later code can use historyList directly.
        mSearchHistory = PreferencesImpl.getInstance().getObject(SEARCH_HISTORY, SearchHistory.class);

        if (isHistoryEmpty()) {
            mSearchHistory = new SearchHistory();
            mSearchHistoryList = mSearchHistory.historyList = new ArrayList<>();
        }
    }

    /**
     * A null or empty keyword changes nothing. The filter runs before the keyword is stored, so it
     * shows up only if it was already there. Example: stored ["math", "physics"] and "ma" shows
     * "math", then stores ["ma", "math", "physics"].
     */
    public void showHistory(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            ArrayList<String> historyList = new ArrayList<>();
            for (String str : mSearchHistory.historyList) {
                if (str.contains(keyWord)) {
                    historyList.add(str);
                }
            }
            mListAdapter.clear();
            mListAdapter.addAll(historyList);
            mListAdapter.notifyDataSetChanged();
            updateHistoryData(keyWord);
        }
    }

    /**
     * Removing first keeps each keyword once; a repeated search moves it to index 0 instead of
     * adding a copy.
     */
    private void updateHistoryData(String keyword) {
        if (mSearchHistory.historyList.contains(keyword)) {
            mSearchHistory.historyList.remove(keyword);
        }
        mSearchHistory.historyList.add(0, keyword);
        PreferencesImpl.getInstance().putObject(SEARCH_HISTORY, mSearchHistory);
    }

    private boolean isHistoryEmpty() {
        return mSearchHistory == null || mSearchHistory.historyList == null || mSearchHistory.historyList.isEmpty();
    }

    private int getRequestType() {
        int type = 1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("stype");
        }
        Log.d("ZQY", "stype is" + type);
        return type;
    }

    /**
     * The item comes from the adapter, so the position refers to the filtered list that is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSearchHistoryListener.onHistoryClick(mListAdapter.getItem(position));
    }
}
