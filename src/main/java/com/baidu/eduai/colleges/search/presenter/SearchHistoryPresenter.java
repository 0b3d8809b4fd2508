/*
 * Loads and clears the saved search history by forwarding each request to the shared
 * SearchDataRepository singleton and passing the asynchronous outcome on to the bound view. start
 * and destroy do nothing, so the presenter keeps no state beyond its view and context references,
 * and its methods may be called in any order.
 */
package com.baidu.eduai.colleges.search.presenter;

import android.content.Context;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.search.SearchHistoryContract;
import com.baidu.eduai.colleges.search.data.SearchDataRepository;

import java.util.ArrayList;

public class SearchHistoryPresenter implements SearchHistoryContract.Presenter{
    private static final String TAG = SearchHistoryPresenter.class.getSimpleName();
    private SearchHistoryContract.View mViewController;
    private Context mContext;

    public SearchHistoryPresenter(Context activityContext, SearchHistoryContract.View viewController) {
        mContext = activityContext;
        mViewController = viewController;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void queryHistory() {
        // A successful load hands the repository's list straight to the view. A failure reports
        // only an error and drops whatever list the callback carries.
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
        // Only success reaches the view, through onClearHistory. A failed clear sends nothing, so
        // the view stays as it was.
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
