/*
 * Serves the paged search-result and favorites lists. It loads keyword results, typed pages and
 * favorite collections from SearchDataRepository, saves favorite toggles through
 * CommonDataRepository, and opens a tapped item in a reader, book page or video page according to
 * its concrete type. A DocFavoriteReceiver is created in the constructor, registered in start and
 * removed in destroy, and it forwards favorite changes to the view. mIsFromCollection decides
 * whether start loads the first collection page and which trace event a click records.
 */
package com.baidu.eduai.search.presenter;

import android.app.Activity;
import android.content.Context;

import com.baidu.eduai.app.EduAiApplication;
import com.baidu.eduai.home.common.DocCallbackHelper;
import com.baidu.eduai.home.common.DocFavoriteReceiver;
import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.common.data.CommonDataRepository;
import com.baidu.eduai.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.home.model.FavorDataRspInfo;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.search.SearchResultRefreshContract;
import com.baidu.eduai.search.data.SearchDataRepository;
import com.baidu.eduai.search.model.BaseDocInfo;
import com.baidu.eduai.search.model.Book;
import com.baidu.eduai.search.model.CollectionDetailInfo;
import com.baidu.eduai.search.model.Document;
import com.baidu.eduai.search.model.SearchResultInfo;
import com.baidu.eduai.search.model.Video;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.ClickUtil;
import com.baidu.eduai.util.ShowDialogUtil;
import com.baidu.model.UserInfo;
import com.baidu.util.UserInfoUtil;

/**
 * 搜索编辑 Presenter
 */
public class SearchResultRefreshPresenter implements SearchResultRefreshContract.Presenter {
    private static final String TAG = "SearchResultPresenter";
    private Context mContext;
    private SearchResultRefreshContract.View mViewController;
    String mLatestResult = "";
    /**
     * True when the list shows the user's favorites rather than search results.
     */
    private boolean mIsFromCollection;
    private DocFavoriteReceiver mDocFavoriteReceiver;

    /**
     * Changes reported by the DocFavoriteReceiver while it is registered reach the view through
     * this listener, keyed by document id.
     */
    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver.IDocFavoriteListener() {
        @Override
        public void onDocFavorite(String docId, boolean favorited) {
            mViewController.onRefreshResourceFavoriteStatus(docId, favorited);
        }
    };

    public SearchResultRefreshPresenter(Context context,
                                        SearchResultRefreshContract.View searchResultRefreshView, boolean isFromCollection) {
        mContext = context;
        mViewController = searchResultRefreshView;
        mIsFromCollection = isFromCollection;
        // The receiver is built here but only listens between start and destroy, so no favorite
        // updates arrive before start runs.
        mDocFavoriteReceiver = new DocFavoriteReceiver(mContext);
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
    }

    @Override
    public void start() {
        // The favorites list loads with pn 0 and the type the view supplies; search results are
        // loaded by explicit queryResource calls instead.
        if (mIsFromCollection) {
            String type = mViewController.getQueryTypeParam();
            queryCollection(type, 0);
        }
        mDocFavoriteReceiver.registerSelf();
    }

    @Override
    public void destroy() {
        mDocFavoriteReceiver.removeSelf();
    }

    @Override
    public void queryResourceByType(String keyWord, String type, final int pn) {
        // Both outcomes go to the load-more callbacks, so this path appends to a list that already
        // shows results rather than filling it for the first time.
        SearchDataRepository.getInstance().getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo data) {
                mViewController.onLoadMoreSuccess(data);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo data) {
                mViewController.onLoadMoreFailure();
            }
        }, keyWord, type, pn);
    }

    @Override
    public void queryCollection(String type, final int pn) {
        // A failure here is shown through onQueryError, the same error path as a keyword search.
        SearchDataRepository.getInstance().getCollection(new ILoadDataCallback<CollectionDetailInfo>() {
            @Override
            public void onLoadedSuccess(CollectionDetailInfo data) {
                mViewController.onGetCollectionSuccess(data);
            }

            @Override
            public void onLoadedFailed(CollectionDetailInfo data) {
                mViewController.onQueryError();
            }
        }, type, pn);
    }

    @Override
    public void onFavorStatusChanged(final BaseDocInfo docInfo) {

        String docId = docInfo.id;
        int type = docInfo.resourceType;
        String title = docInfo.title;
        int resourceType = docInfo.resourceType;
        boolean isFavor = docInfo.isCollection;

        // The item's current isCollection value is sent as the favorite state, and both result
        // callbacks are empty, so neither outcome updates the view from here.
        CommonDataRepository.getInstance().setResourceFavor(docId, type, title, resourceType, isFavor,
                new ILoadDataCallback<FavorDataRspInfo>() {
                    @Override
                    public void onLoadedSuccess(FavorDataRspInfo data) {
                    }

                    @Override
                    public void onLoadedFailed(FavorDataRspInfo data) {
                    }
                });
    }

    @Override
    public void openResourceDetailPage(BaseDocInfo docInfo) {
        // Repeated taps that ClickUtil.isFastClick treats as fast are dropped, so one quick burst
        // of taps opens the page only once.
        if (!ClickUtil.isFastClick()) {
            String url = "";
            String title = "";
            String eid = docInfo.id;
            title = docInfo.title;
            url = docInfo.url;
            if (docInfo instanceof Document) {
                final Document tmpDocInfo = (Document) docInfo;
                DocReaderController docController = DocReaderControllerFactory.getDocController(
                        mContext, eid, ((Document) docInfo).score, true, docInfo.isCollection);
                DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
                // The callback compares ids, so only a favorite change for this document updates
                // tmpDocInfo.isCollection and refreshes its row.
                favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                    @Override
                    public void onDocFavorite(String docId, boolean isFavor) {
                        if (docId.equals(tmpDocInfo.id)) {
                            tmpDocInfo.isCollection = isFavor;
                            mViewController.onRefreshDocFavorStatusItemView(tmpDocInfo);
                        }
                    }
                });

                docController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(
                        eid,
                        docInfo.resourceType,
                        ((Document) docInfo).type,
                        title,
                        docInfo.isCollection));
                docController.openDoc();
                // The second TraceLog argument tags the resource kind in every branch: "1" for
                // documents, "3" for books and "2" for videos.
                if (!mIsFromCollection) {
                    TraceLog.getInstance().onSearchResultClick(eid, "1");
                } else {
                    TraceLog.getInstance().onMyFavoriteResItemClick(eid, "1");
                }
            } else if (docInfo instanceof Book) {
                // Books open with the application context rather than mContext, and onResDisplay
                // is logged at once.
                TraceBookWebActivity.startSelf(EduAiApplication.getApplication(), docInfo.title,
                        docInfo.url, docInfo.isCollection, eid);

                TraceLog.getInstance().onResDisplay(eid, "3");

                if (!mIsFromCollection) {
                    TraceLog.getInstance().onSearchResultClick(eid, "3");
                } else {
                    TraceLog.getInstance().onMyFavoriteResItemClick(eid, "3");
                }
            } else if (docInfo instanceof Video) {
                // For a paid video (cost > 0), an account that needs binding gets the bind-check
                // dialog unless its entryType is 2; otherwise the paid video page opens. Only the
                // free path logs onResDisplay.
                if (((Video) docInfo).cost > 0) {
                    UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                    boolean needBind = UserInfoUtil.isAccountNeedBind(userInfo);
                    if (needBind && userInfo.entryType != 2) {
                        ShowDialogUtil.bindCheckDialog((Activity) mContext);
                    } else {
                        HomeCostVideoWebActivity.startSelf(mContext, title, eid, ((Video) docInfo).cost, url, docInfo.isCollection);
                    }
                } else {
                    TraceVideoWebActivity.startSelf(mContext, title, url, docInfo.isCollection, eid);

                    TraceLog.getInstance().onResDisplay(eid, "2");
                }
                if (!mIsFromCollection) {
                    TraceLog.getInstance().onSearchResultClick(eid, "2");
                } else {
                    TraceLog.getInstance().onMyFavoriteResItemClick(eid, "2");
                }
            }
        }
    }

    @Override
    public void queryResource(String keyWord) {
        // Delegates to the three-argument overload with empty subject and version.
        queryResource(keyWord, "", "");
    }

    @Override
    public void queryResource(String keyWord, String subject, String ver) {
        // Results go to onQueryResult, the first-load callback, unlike queryResourceByType, which
        // reports through the load-more callbacks.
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
