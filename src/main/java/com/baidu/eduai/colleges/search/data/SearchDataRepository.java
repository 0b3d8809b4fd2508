/*
 * Lazily created single instance that passes each search request through to SearchNetDataSource.
 * Every method wraps the caller's callback in a relay that passes success and failure payloads
 * through unchanged. Any null payload the data source reports on failure therefore reaches the
 * caller as is. The two getQueryResult overloads differ only in their last parameter: two Strings,
 * or a String and an int page number.
 */
package com.baidu.eduai.colleges.search.data;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.search.model.CollectionDetailInfo;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.model.SearchSuggestion;

import java.util.ArrayList;

public class SearchDataRepository {
    private static SearchDataRepository sInstance = null;
    private SearchNetDataSource mSearchNetDataSource;

    /**
     * Double-checked creation. The lock stops two threads that both see null from each building an
     * instance, and the outer check skips the lock once the instance exists.
     */
    public static SearchDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (SearchDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new SearchDataRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so only getInstance can build one. It binds to the data source's own shared
     * instance.
     */
    private SearchDataRepository() {
        mSearchNetDataSource = SearchNetDataSource.getInstance();
    }

    /**
     * Search narrowed by subject and version. The data source always asks for the first page.
     */
    public void getQueryResult(final ILoadDataCallback<SearchResultInfo> callback, String keyWord, String subject, String ver) {
        mSearchNetDataSource.getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo searchResultInfo) {
                callback.onLoadedSuccess(searchResultInfo);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo searchResultInfo) {
                callback.onLoadedFailed(searchResultInfo);
            }
        }, keyWord, subject, ver);
    }

    /**
     * Search narrowed by resource type, with pn choosing the page, for example pn 2 for the third
     * page if pages start at 0.
     */
    public void getQueryResult(final ILoadDataCallback<SearchResultInfo> callback, String keyWord, String type, int pn) {
        mSearchNetDataSource.getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo searchResultInfo) {
                callback.onLoadedSuccess(searchResultInfo);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo searchResultInfo) {
                callback.onLoadedFailed(searchResultInfo);
            }
        }, keyWord, type, pn);
    }

    /**
     * Fetches the user's collection for one type and page. The same paging rules apply as in the
     * typed search.
     */
    public void getCollection(final ILoadDataCallback<CollectionDetailInfo> callback, String type, int pn){
        mSearchNetDataSource.getCollection(new ILoadDataCallback<CollectionDetailInfo>() {
            @Override
            public void onLoadedSuccess(CollectionDetailInfo searchResultInfo) {
                callback.onLoadedSuccess(searchResultInfo);
            }

            @Override
            public void onLoadedFailed(CollectionDetailInfo searchResultInfo) {
                callback.onLoadedFailed(searchResultInfo);
            }
        }, type, pn);
    }

    /**
     * Loads the list of earlier search terms as Strings.
     */
    public void queryHistory(final ILoadDataCallback<ArrayList<String>> callback) {
        mSearchNetDataSource.queryHistory(new ILoadDataCallback<ArrayList<String>>() {
            @Override
            public void onLoadedSuccess(ArrayList<String> data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(ArrayList<String> data) {
                callback.onLoadedFailed(data);
            }
        });
    }

    /**
     * Asks the server to clear the search history and relays whatever String payload comes back.
     */
    public void requestClearHistory(final ILoadDataCallback<String> callback) {
        mSearchNetDataSource.requestClearHistory(new ILoadDataCallback<String>() {
            @Override
            public void onLoadedSuccess(String data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(String data) {
                callback.onLoadedFailed(data);
            }
        });
    }

    /**
     * Fetches suggestions for a partly typed keyword. The data source adds the user's subject and
     * version to the request.
     */
    public void requestSuggestion(final ILoadDataCallback<SearchSuggestion> callback, String keyword) {
        mSearchNetDataSource.requestSearchSuggestion(new ILoadDataCallback<SearchSuggestion>() {
            @Override
            public void onLoadedSuccess(SearchSuggestion data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(SearchSuggestion data) {
                callback.onLoadedFailed(data);
            }
        }, keyword);
    }
}
