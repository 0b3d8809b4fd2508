/*
 * Shows past search terms in a list and filters them as the user types, keeping the history as a
 * SearchHistory object stored in preferences under SEARCH_HISTORY. onViewCreated loads that object
 * before building the list, because the adapter is filled from its historyList. showHistory
 * filters the shown rows by substring, then moves the typed text to the front of the stored
 * history and saves it. A tapped row is passed to the hosting context through
 * SearchHistoryListener.
 */
package com.baidu.eduai.k12.search.view;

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

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.util.PreferencesImpl;
import com.baidu.eduai.k12.home.k12.presenter.K12LessonDetailPresenter;
import com.baidu.eduai.k12.search.model.SearchHistory;

import java.util.ArrayList;

public class SearchResultHistoryFragment extends BizEntranceFragment implements AdapterView.OnItemClickListener {

    ListView mHistoryListView;
    View mRootView;
    Context mContext;
    ArrayAdapter<String> mListAdapter;
    K12LessonDetailPresenter mK12LessonPresenter;

    private int mSelectedGroupIndex;
    private SearchHistory mSearchHistory;
    private int mRequestType;
    private SearchHistoryListener mSearchHistoryListener;

    private ArrayList<String> mSearchHistoryList = new ArrayList<>();
    public static final String SEARCH_HISTORY = "search_history";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host context must implement SearchHistoryListener; otherwise this cast throws
        // ClassCastException on attach.
        mSearchHistoryListener = (SearchHistoryListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_search_result_history_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first: initAdapter reads mSearchHistory.historyList, which is only
        // guaranteed to be non-null after initData.
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mK12LessonPresenter) {
            mK12LessonPresenter.destroy();
        }

    }

    private void initView() {
        mHistoryListView = (ListView) mRootView.findViewById(R.id.search_history_list_view);
        initAdapter();
    }

    protected void initAdapter() {

        // The adapter is built over a copy of the stored history list, not over the list itself.
        mListAdapter = new ArrayAdapter<>(mContext, R.layout.ea_k12_search_history_item, new ArrayList<>(mSearchHistory.historyList));
        mHistoryListView.setAdapter(mListAdapter);
        mHistoryListView.setOnItemClickListener(this);
    }

    private void initData() {
        mSearchHistory = PreferencesImpl.getInstance().getObject(SEARCH_HISTORY, SearchHistory.class);
        // A missing, list-less or empty stored history is replaced by a fresh object with an empty
        // list, so later code can use historyList without null checks.
        if (isHistoryEmpty()) {
            mSearchHistory = new SearchHistory();
            mSearchHistoryList = mSearchHistory.historyList = new ArrayList<>();
        }
    }

    public void showHistory(String input) {
        // Null or empty input changes nothing, neither the shown rows nor the stored history.
        if (!TextUtils.isEmpty(input)) {

            ArrayList<String> tempHistoryList = new ArrayList<>();

            for (String history : mSearchHistory.historyList) {
                // Matching is a case-sensitive substring test, e.g. input "ma" keeps "math" and
                // "summary" but not "Math".
                if (history.contains(input)) {
                    tempHistoryList.add(history);
                }
            }
            mListAdapter.clear();
            mListAdapter.addAll(tempHistoryList);
            mListAdapter.notifyDataSetChanged();

            // The filter runs before this update, so the shown rows come from the history as it
            // was before this input was recorded.
            updateHistoryData(input);
        }
    }

    private void updateHistoryData(String input) {
        // Removing before inserting at index 0 keeps one copy of each term: history [a, b] with
        // input b becomes [b, a] and is saved at once.
        if (mSearchHistory.historyList.contains(input)) {
            mSearchHistory.historyList.remove(input);
        }

        mSearchHistory.historyList.add(0, input);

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


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The text is read from the adapter, so it is the item at that position in the currently
        // filtered rows, not in the stored history.
        mSearchHistoryListener.onHistoryClick(mListAdapter.getItem(position));
    }

    public interface SearchHistoryListener {
        void onHistoryClick(String htx);
    }

}
