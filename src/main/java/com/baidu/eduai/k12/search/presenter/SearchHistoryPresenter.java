/*
 * Connects the search-history view to the shared SearchDataRepository singleton. Each view request
 * becomes a repository call with an anonymous ILoadDataCallback, and the callback result is passed
 * on to the view. The presenter keeps no state beyond the context and view given to its
 * constructor. start and destroy do nothing, so the two queries can be made in any order.
 */
package com.baidu.eduai.k12.search.presenter;

import android.content.Context;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.search.SearchHistoryContract;
import com.baidu.eduai.k12.search.data.SearchDataRepository;

import java.util.ArrayList;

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

        // On success the loaded list goes straight to the view. On failure the view gets only an
        // error call, and the list the callback carries is dropped.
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
        // Only success reaches the view, through onClearHistory, with no data passed on.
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
