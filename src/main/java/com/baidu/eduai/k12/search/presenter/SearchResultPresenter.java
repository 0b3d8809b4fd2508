/*
 * Runs keyword searches for the search result page. queryResource asks the SearchDataRepository
 * singleton for results and passes either the data or a failure call to the view. start and
 * destroy do nothing, and no state is kept beyond the context and view.
 */
package com.baidu.eduai.k12.search.presenter;

import android.content.Context;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.search.SearchResultPageContract;
import com.baidu.eduai.k12.search.data.SearchDataRepository;
import com.baidu.eduai.k12.search.model.SearchResultInfo;

public class SearchResultPresenter implements SearchResultPageContract.Presenter {
    private static final String TAG = "SearchResultPresenter";

    private Context mContext;
    private SearchResultPageContract.View mViewController;

    String mLatestResult = "";

    public SearchResultPresenter(Context context, SearchResultPageContract.View searchResultView) {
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
    public void queryResource(String keyWord) {
        // The public form passes empty strings for subject and version to the repository.
        SearchDataRepository.getInstance().getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo data) {
                mViewController.onQueryResult(data);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo data) {
                mViewController.onQueryError();
            }
        }, keyWord, "", "");
    }

    /**
     * Uses the same callback wiring as the public overload but with caller-given subject and
     * version values; results go to onQueryResult and failures to onQueryError.
     */
    private void queryResource(String keyWord, String subject, String ver) {
        SearchDataRepository.getInstance().getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo data) {
                mViewController.onQueryResult(data);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo data) {
                mViewController.onQueryError();
            }
        }, keyWord, subject, ver);
    }
}
