/*
 * Backs a paged resource list used both for search results and for the collection page, chosen by
 * mIsFromCollection. Queries go through SearchDataRepository and favorite toggles through
 * CommonDataRepository, while favorite-state broadcasts caught by a DocFavoriteReceiver are passed
 * to the view. start registers the receiver, and in collection mode also loads from index 0;
 * destroy removes the receiver, so the two calls pair. openResourceDetailPage routes each item by
 * its runtime type: documents open in a reader, books and videos in web activities, and each click
 * is logged with a type code.
 */
package com.baidu.eduai.colleges.search.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.baidu.eduai.colleges.home.common.DocCallbackHelper;
import com.baidu.eduai.colleges.home.common.DocFavoriteReceiver;
import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.common.data.CommonDataRepository;
import com.baidu.eduai.colleges.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.colleges.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.colleges.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.search.SearchResultRefreshContract;
import com.baidu.eduai.colleges.search.data.SearchDataRepository;
import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.Book;
import com.baidu.eduai.colleges.search.model.CollectionDetailInfo;
import com.baidu.eduai.colleges.search.model.Document;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.model.Video;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.ClickUtil;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;

public class SearchResultRefreshPresenter implements SearchResultRefreshContract.Presenter {
    private static final String TAG = SearchResultPresenter.class.getSimpleName();

    private SearchResultRefreshContract.View mViewController;

    private Context mContext;

    /**
     * Selects which click event is logged and whether start loads the collection.
     */
    private boolean mIsFromCollection;

    private DocFavoriteReceiver mDocFavoriteReceiver;

    String mLatestResult = "";

    public SearchResultRefreshPresenter(Context activityContext,
                                        SearchResultRefreshContract.View viewController, boolean isCollection) {
        mContext = activityContext;
        mViewController = viewController;
        mIsFromCollection = isCollection;
        // 收藏状态广播
        mDocFavoriteReceiver = new DocFavoriteReceiver(mContext);
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
    }

    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver.IDocFavoriteListener() {
        @Override
        public void onDocFavorite(String docId, boolean isDocFavorite) {
            // Forwards every broadcast id and state unfiltered; this presenter does not match them
            // to items.
            mViewController.onRefreshResourceFavoriteStatus(docId, isDocFavorite);
        }

    };

    @Override
    public void start() {
        // 如果是我的收藏页面的点击，刷新内容到展示页
        if (mIsFromCollection) {
            // The view supplies the collection type, and index 0 requests the first block.
            queryCollection(mViewController.getQueryTypeParam(), 0);
        }
        mDocFavoriteReceiver.registerSelf();
    }

    @Override
    public void destroy() {
        mDocFavoriteReceiver.removeSelf();
    }

    @Override
    public void queryResourceByType(String keyWord, String type, int pageNumber) {
        // Paged results go to the load-more callbacks instead of onQueryResult, and pageNumber is
        // passed through unchanged.
        SearchDataRepository.getInstance().getQueryResult(new ILoadDataCallback<SearchResultInfo>() {
            @Override
            public void onLoadedSuccess(SearchResultInfo data) {
                mViewController.onLoadMoreSuccess(data);
            }

            @Override
            public void onLoadedFailed(SearchResultInfo data) {
                mViewController.onLoadMoreFailure();
            }
        }, keyWord, type, pageNumber);
    }

    @Override
    public void queryCollection(String type, int index) {
        SearchDataRepository.getInstance().getCollection(new ILoadDataCallback<CollectionDetailInfo>() {
            @Override
            public void onLoadedSuccess(CollectionDetailInfo data) {
                mViewController.onGetCollectionSuccess(data);
            }

            @Override
            public void onLoadedFailed(CollectionDetailInfo data) {
                mViewController.onQueryError();
            }
        }, type, index);
    }

    @Override
    public void onFavorStatusChanged(BaseDocInfo docInfo) {
        // resourceType is passed in two argument positions. Both callbacks are empty, so nothing
        // here updates the view after the request.
        String docId = docInfo.id;
        int resType = docInfo.resourceType;
        String title = docInfo.title;
        CommonDataRepository.getInstance().setResourceFavor(docId, resType, title,
                docInfo.resourceType, docInfo.isCollection, new ILoadDataCallback<FavorDataRspInfo>() {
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
        // 快速点击，不做跳转了
        if (ClickUtil.isFastClick()) {
            return;
        }

        String eid = docInfo.id;
        String docTitle = docInfo.title;
        String docUrl = docInfo.url;
        if (docInfo instanceof Document) {
            // A final copy lets the callback below update the same item. When the reader reports a
            // favorite change for this id, the item's isCollection is set and only that row is
            // redrawn.
            final Document tmpDocInfo = (Document) docInfo;
            float score = ((Document) docInfo).score;
            boolean isDocFavorite = docInfo.isCollection;
            DocReaderController docReaderController = DocReaderControllerFactory.getDocController(
                    mContext, eid, score, true, isDocFavorite);
            DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(
                    mContext);
            favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                @Override
                public void onDocFavorite(String docId, boolean isFavorite) {
                    if (docId.equals(tmpDocInfo.id)) {
                        tmpDocInfo.isCollection = isFavorite;
                        mViewController.onRefreshDocFavorStatusItemView(tmpDocInfo);
                    }
                }
            });
            int resType = docInfo.resourceType;
            // The file format comes from Document.type and is passed separately from resourceType.
            int fileFormat = ((Document) docInfo).type;
            docReaderController.setIDocReaderCallback(favoriteOpHelper
                    .getDocCallback(eid, resType, fileFormat, docTitle, isDocFavorite));
            docReaderController.openDoc();

            // The click log uses type code "1" for documents; books use "3" and videos "2" below.
            if (!mIsFromCollection) {
                EventTraceLog.onSearchResultClick(eid, "1");
            } else {
                EventTraceLog.onMyFavoriteResItemClick(eid, "1");
            }

        }
        else if (docInfo instanceof Book) {
            // Books log a display event before the click event.
            TraceBookWebActivity.startSelf(EduAiApplication.getApplication(),
                    docInfo.title, docInfo.url,docInfo.isCollection, eid);
            EventTraceLog.onResDisplay(eid, "3");
            if (!mIsFromCollection) {
                EventTraceLog.onSearchResultClick(eid, "3");
            } else {
                EventTraceLog.onMyFavoriteResItemClick(eid, "3");
            }
        }
        else if (docInfo instanceof Video) {
            // A paid video (cost > 0) opens its purchase page only when schoolServiceCheck returns
            // false, and that check needs mContext to be a FragmentActivity. A free video opens
            // directly and logs a display event. The click is logged in both cases.
            if (((Video) docInfo).cost > 0) {
                // 服务校验
                if (!ShowDialogUtil.schoolServiceCheck((FragmentActivity) mContext)) {
                    HomeCostVideoWebActivity.startSelf(mContext, docTitle, eid, ((Video) docInfo).cost, docUrl, docInfo.isCollection);
                }
            } else {
                // 如果是免费视频
                TraceVideoWebActivity.startSelf(mContext, docTitle, docUrl, docInfo.isCollection, eid);
                EventTraceLog.onResDisplay(eid, "2");
            }

            if (!mIsFromCollection) {
                EventTraceLog.onSearchResultClick(eid, "2");
            } else {
                EventTraceLog.onMyFavoriteResItemClick(eid, "2");
            }
        }
    }

    @Override
    public void queryResource(String keyWord) {
        // Delegates with empty subject and version strings.
        queryResource(keyWord, "", "");
    }


    @Override
    public void queryResource(String keyword, String subject, String ver) {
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
