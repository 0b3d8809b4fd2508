/*
 * Runs keyword searches for the result page. queryResource sends the keyword to
 * SearchDataRepository with empty strings for the other two arguments and forwards either the
 * result or an error to the view. A private three-argument overload sends the same request with
 * explicit subject and version values. start and destroy do nothing.
 */
package com.baidu.eduai.colleges.search.presenter;

import android.content.Context;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.search.SearchResultPageContract;
import com.baidu.eduai.colleges.search.data.SearchDataRepository;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;

public class SearchResultPresenter implements SearchResultPageContract.Presenter {
    private static final String TAG = SearchResultPresenter.class.getSimpleName();
    private SearchResultPageContract.View mViewController;
    private Context mContext;

    public SearchResultPresenter(Context activityContext, SearchResultPageContract.View viewController) {
        mContext = activityContext;
        mViewController = viewController;
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    String mLatestResult = "";

    @Override
    public void queryResource(String keyWord) {
      // Success passes the SearchResultInfo to onQueryResult. Failure calls onQueryError and
      // ignores the callback's data.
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
     * Handles callbacks the same way as the one-argument form, which uses empty strings where this
     * form takes a subject and a version.
     */
    private void queryResource(String keyword, String subject, String ver) {
        SearchDataRepository.getInstance().getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo data) {
                mViewController.onQueryResult(data);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo data) {
                mViewController.onQueryError();
            }
        }, keyword, subject, ver);
    }
}
