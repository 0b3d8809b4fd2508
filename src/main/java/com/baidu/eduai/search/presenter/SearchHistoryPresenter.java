/*
 * Forwards search-history requests to the SearchDataRepository singleton and passes each
 * asynchronous outcome on to the view. queryHistory hands the loaded list to onGetHistory or
 * signals onGetHistoryError. requestClearHistory calls onClearHistory only on success, so a failed
 * clear leaves the view as it was. start and destroy do no work, and the presenter keeps no state
 * beyond its context and view references.
 */
package com.baidu.eduai.search.presenter;

import android.content.Context;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.search.SearchHistoryContract;
import com.baidu.eduai.search.data.SearchDataRepository;

import java.util.ArrayList;

/**
 * 查询历史presenter
 */
public class SearchHistoryPresenter implements SearchHistoryContract.Presenter {
    private static final String TAG = "SearchHistoryPresenter";
    private Context mContext;
    private SearchHistoryContract.View mViewController;

    public SearchHistoryPresenter(Context context, SearchHistoryContract.View searchResultView) {
        mContext = context;
        mViewController = searchResultView;
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryHistory() {
        // The anonymous callback holds mViewController, so the view gets the result whenever the
        // repository finishes the query.
        SearchDataRepository.getInstance().queryHistory(new ILoadDataCallback<ArrayList<String>>() {
            @Override
            public void onLoadedSuccess(ArrayList<String> data) {
                mViewController.onGetHistory(data);
            }

            @Override
            public void onLoadedFailed(ArrayList<String> data) {
                mViewController.onGetHistoryError();

            }
        });
    }

    @Override
    public void requestClearHistory() {
        SearchDataRepository.getInstance().requestClearHistory(new ILoadDataCallback<String>() {
            @Override
            public void onLoadedSuccess(String data) {
                mViewController.onClearHistory();

            }

            @Override
            public void onLoadedFailed(String data) {

            }
        });
    }
}
