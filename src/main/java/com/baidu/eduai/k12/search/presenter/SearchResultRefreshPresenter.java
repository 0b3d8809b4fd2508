/*
 * Backs the refreshable search result list, which can also show the user's favorites. It pages
 * search results by type, loads favorite collections, changes a resource's favorite state and
 * opens a resource in the viewer that matches its kind. The constructor connects a
 * DocFavoriteReceiver to a listener that passes favorite changes on to the view. start registers
 * that receiver and destroy removes it, so the two calls belong together. mIsFromCollection is
 * fixed at construction and decides whether start loads the first collection page and which click
 * trace is logged when a resource opens.
 */
package com.baidu.eduai.k12.search.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.k12.home.common.DocCallbackHelper;
import com.baidu.eduai.k12.home.common.DocFavoriteReceiver;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.common.data.CommonDataRepository;
import com.baidu.eduai.k12.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.k12.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.k12.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.k12.home.model.FavorDataRspInfo;
import com.baidu.eduai.k12.search.SearchResultRefreshContract;
import com.baidu.eduai.k12.search.data.SearchDataRepository;
import com.baidu.eduai.k12.search.model.BaseDocInfo;
import com.baidu.eduai.k12.search.model.Book;
import com.baidu.eduai.k12.search.model.CollectionDetailInfo;
import com.baidu.eduai.k12.search.model.Document;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.model.Video;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.ClickUtil;
import com.baidu.eduai.k12.util.ShowDialogUtil;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;

public class SearchResultRefreshPresenter implements SearchResultRefreshContract.Presenter {
    private static final String TAG = "SearchResultPresenter";

    private Context mContext;
    private SearchResultRefreshContract.View mViewController;

    String mLatestResult = "";
    private boolean mIsFromCollection = false; //true  从我的收藏过来

    /**
     * Passes each favorite change the receiver reports on to the view, keyed by resource id, so
     * the matching item can update its favorite state.
     */
    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver.IDocFavoriteListener() {
        @Override
        public void onDocFavorite(String id, boolean isFavorite) {
            mViewController.onRefreshResourceFavoriteStatus(id, isFavorite);
        }
    };

    private DocFavoriteReceiver mDocFavoriteReceiver;

    public SearchResultRefreshPresenter(Context context, SearchResultRefreshContract.View searchResultRefreshView,
                                        boolean isFromCollection) {
        mContext = context;
        mViewController = searchResultRefreshView;
        mIsFromCollection = isFromCollection;

        mDocFavoriteReceiver = new DocFavoriteReceiver(mContext);
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
    }

    @Override
    public void start() {

        //从我的收藏进搜索结果页时，查询收藏数据
        if (mIsFromCollection) {
            // The collection type comes from the view, and loading starts at page 0.
            queryCollection(mViewController.getQueryTypeParam(), 0);
        }

        mDocFavoriteReceiver.registerSelf();

    }

    @Override
    public void destroy() {
        mDocFavoriteReceiver.removeSelf();
    }

    @Override
    public void queryResourceByType(String keyWord, String type, int pageNumer) {
        // Page results go to the load-more callbacks rather than onQueryResult, so the view
        // handles them as additional pages.
        SearchDataRepository.getInstance().getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo data) {
                mViewController.onLoadMoreSuccess(data);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo data) {
                mViewController.onLoadMoreFailure();
            }
        }, keyWord, type, pageNumer);
    }

    @Override
    public void queryCollection(String type, int pageNum) {
        SearchDataRepository.getInstance().getCollection(new ILoadDataCallback<CollectionDetailInfo>() {
            @Override
            public void onLoadedSuccess(CollectionDetailInfo data) {
                mViewController.onGetCollectionSuccess(data);
            }

            @Override
            public void onLoadedFailed(CollectionDetailInfo data) {
                mViewController.onQueryError();
            }
        }, type, pageNum);
    }

    @Override
    public void onFavorStatusChanged(BaseDocInfo info) {
        // The resource's type is passed as both the action and the resource-type argument,
        // together with its current isCollection flag.
        String resourceId = info.id;
        int action = info.resourceType;
        String resourceName = info.title;

        CommonDataRepository.getInstance().setResourceFavor(resourceId, action, resourceName, info.resourceType, info.isCollection, new ILoadDataCallback<FavorDataRspInfo>() {
            @Override
            public void onLoadedSuccess(FavorDataRspInfo data) {

            }

            @Override
            public void onLoadedFailed(FavorDataRspInfo data) {

            }
        });
    }

    @Override
    public void openResourceDetailPage(BaseDocInfo info) {
        // The concrete subclass of info picks the viewer. A Document opens in the doc reader, a
        // Book in a book web page, and a Video in a paid or free video page.
        if (!ClickUtil.isFastClick()) {
            String docId = info.id;
            String docTitle = info.title;
            String docUrl = info.url;
            if (info instanceof Document) {
                //Document
                final Document tmpDocInfo = (Document) info;
                float score = ((Document) info).score;
                boolean isCollection = info.isCollection;

                // The reader gets the document id, score and current favorite state. The callback
                // helper updates tmpDocInfo when a favorite change for the same id comes back and
                // asks the view to redraw that item.
                final DocReaderController docCtrl = DocReaderControllerFactory.getDocController(mContext, docId, score, true, isCollection);
                DocCallbackHelper docCallbackHelper = new DocCallbackHelper(mContext);
                docCallbackHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                    @Override
                    public void onDocFavorite(String id, boolean isFavorite) {
                        if (id.equals(tmpDocInfo.id)) {
                            tmpDocInfo.isCollection = isFavorite;
                            mViewController.onRefreshDocFavorStatusItemView(tmpDocInfo);
                        }
                    }
                });

                docCtrl.setIDocReaderCallback(docCallbackHelper.getDocCallback(docId, info.resourceType, ((Document) info).type, docTitle, isCollection));
                docCtrl.openDoc();

                //日志埋点
                if (!mIsFromCollection) {
                    // The second trace argument marks the resource kind, matching the branches
                    // here: 1 for documents, 3 for books and 2 for videos.
                    EventTraceLog.onSearchResultClick(docId, "1");
                } else {
                    EventTraceLog.onMyFavoriteResItemClick(docId, "1");
                }

            } else if (info instanceof Book) {
                // Books open with the application context rather than mContext, and a display
                // trace is logged before the click trace.
                TraceBookWebActivity.startSelf(EduAiApplication.getApplication(), info.title, info.url, info.isCollection, docId);

                //日志埋点
                EventTraceLog.onResDisplay(docId, "3");
                if (!mIsFromCollection) {
                    EventTraceLog.onSearchResultClick(docId, "3");
                } else {
                    EventTraceLog.onMyFavoriteResItemClick(docId, "3");
                }
            } else if (info instanceof Video) {
                // A video whose cost is above 0 first goes through schoolServiceCheck, which needs
                // mContext to be a FragmentActivity, and the paid page opens only if that check
                // showed no dialog. A free video opens directly and logs a display trace. The
                // click trace after this block is logged in every case, including when a dialog
                // kept the paid page closed.
                if (((Video) info).cost > 0) {
                    boolean isDialogShow = ShowDialogUtil.schoolServiceCheck((FragmentActivity) mContext);
                    if (!isDialogShow) {
                        //Video
                        HomeCostVideoWebActivity.startSelf(mContext, docTitle, docId, ((Video) info).cost, docUrl, info.isCollection);
                    }
                } else {
                    //Video
                    TraceVideoWebActivity.startSelf(mContext, docTitle, docUrl, info.isCollection, docId);

                    //日志埋点
                    EventTraceLog.onResDisplay(docId, "2");
                }

                //日志埋点
                if (!mIsFromCollection) {
                    EventTraceLog.onSearchResultClick(docId, "2");
                } else {
                    EventTraceLog.onMyFavoriteResItemClick(docId, "2");
                }
            }
        }
    }

    @Override
    public void queryResource(String keyWord) {
        // Delegates to the three-argument form with empty subject and version strings.
        queryResource(keyWord, "", "");
    }

    @Override
    public void queryResource(String keyWord, String subject, String ver) {
        // Fresh search results go to onQueryResult, while paged results from queryResourceByType
        // go to the load-more callbacks.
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
