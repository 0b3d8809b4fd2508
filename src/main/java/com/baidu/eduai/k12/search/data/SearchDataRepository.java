/*
 * Passes the search screen's requests to the single SearchNetDataSource instance and relays its
 * results. Each method wraps the caller's callback in an anonymous callback that forwards success
 * and failure with the same data object. As a result, callers receive exactly what the network
 * layer delivers, including null on transport failure. The class holds no state besides the data
 * source reference, and it is reached through getInstance.
 */
package com.baidu.eduai.k12.search.data;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.search.model.CollectionDetailInfo;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.model.SearchSuggestion;

import java.util.ArrayList;

/**
 * 搜索数据，转发到网络数据源
 */
public class SearchDataRepository {
    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static SearchDataRepository sInstance = null;
    private SearchNetDataSource mSearchNetDataSource;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from creating two instances.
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

    private SearchDataRepository() {
        // Binds once to the network singleton, and every request method delegates to it.
        mSearchNetDataSource = SearchNetDataSource.getInstance();
    }

    /**
     * Searches by subject and ver. The network layer always asks for the first page in this
     * overload.
     */
    public void getQueryResult(final ILoadDataCallback<SearchResultInfo> callback,
                               String keyWord, String subject, String ver) {
        mSearchNetDataSource.getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo data) {
                callback.onLoadedFailed(data);
            }
        }, keyWord, subject, ver);
    }

    /**
     * Paged search by result type, where pn is the page number passed through to the request.
     */
    public void getQueryResult(final ILoadDataCallback<SearchResultInfo> callback,
                               String keyWord, String type, int pn) {
        mSearchNetDataSource.getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo data) {
                callback.onLoadedFailed(data);
            }
        },
        keyWord, type, pn);
    }

    /**
     * The callback must not be null, because the wrapper calls it without a check.
     */
    public void getCollection(final ILoadDataCallback<CollectionDetailInfo> callback,
                              String type, int pn) {
        mSearchNetDataSource.getCollection(new ILoadDataCallback<CollectionDetailInfo>() {
            @Override
            public void onLoadedSuccess(CollectionDetailInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(CollectionDetailInfo data) {
                callback.onLoadedFailed(data);
            }
        }, type, pn);
    }

    /**
     * Loads the user's search history as a list of strings.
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
     * Asks the server to clear the search history and relays the string data it returns.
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
     * Requests suggestions for keyword. The network layer adds the current user's subject and
     * version to the request.
     */
    public void requestSuggestion(final ILoadDataCallback<SearchSuggestion> callback,
                                  String keyword) {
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
