/*
 * Sends a keyword search to the SearchDataRepository singleton and reports the outcome to the
 * view, either as onQueryResult with the SearchResultInfo or as onQueryError. The public
 * queryResource passes empty subject and version arguments, while the private overload takes them
 * from its caller. start and destroy do nothing.
 */
package com.baidu.eduai.search.presenter;

import android.content.Context;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.search.SearchResultPageContract;
import com.baidu.eduai.search.data.SearchDataRepository;
import com.baidu.eduai.search.model.SearchResultInfo;

/**
 * 搜索编辑 Presenter
 */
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
        // Each call creates its own callback, so overlapping queries can each reach the view, in
        // whatever order the repository completes them.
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
