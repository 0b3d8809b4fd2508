/*
 * Presents a K12 lesson detail page: it loads paged lesson content from K12LessonDataRepository,
 * forwards results to the view, and handles favorite toggling and opening a document reader.
 * setRequestType and setBaseUrlInfo fill mRequestParam, which start, onRefresh and onLoadMore then
 * send through getLessonDetailInfo. The page number lives in that shared request object and
 * advances only on a successful load. Favorite changes made on the page go through
 * CommonDataRepository and a broadcast. Changes made inside the reader come back through
 * DocCallbackHelper and update the same Document object.
 */
package com.baidu.eduai.home.k12.presenter;

import android.content.Context;
import android.util.Log;

import com.baidu.eduai.app.BroadcastSender;
import com.baidu.eduai.app.EduAiApplication;
import com.baidu.eduai.home.common.DocCallbackHelper;
import com.baidu.eduai.home.common.DocFavoriteReceiver;
import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.common.data.CommonDataRepository;
import com.baidu.eduai.home.k12.K12LessonDetailPageContract;
import com.baidu.eduai.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.home.model.FavorDataRspInfo;
import com.baidu.eduai.home.model.K12LectureDetailInfo;
import com.baidu.eduai.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.util.AppPrefsUtil;
import com.baidu.eduai.util.ClickUtil;

import java.util.HashMap;
import java.util.Map;

public class K12LessonDetailPresenter implements K12LessonDetailPageContract.Presenter {

    private static final String TAG = "K12LessonPresenter";

    private Context mContext;

    private K12LessonDetailPageContract.View mViewController;
    private K12LessonDataRepository mDataSource;

    /**
     * Shared request state; onRefresh(param) and getLessonDetailInfo replace this object, so later
     * setter calls write into the replacement.
     */
    private K12LessonDetailRequestParam mRequestParam;

    private String mBaseUrl;
    private String mUnitId = "";
    private String mLessonId = "";

    /**
     * Incremented on every successful load alongside mRequestParam.pn.
     */
    private volatile int mPn = 0;// 页码,0表示第一页

    /**
     * 构造函数
     *
     * @param viewController
     */
    public K12LessonDetailPresenter(Context context, K12LessonDetailPageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        // Registers this presenter with the view before any load can call back into it.
        mViewController.setPresenter(K12LessonDetailPresenter.this);
        mDataSource = K12LessonDataRepository.getInstance();
        mRequestParam = new K12LessonDetailRequestParam();
    }

    public void setRequestType(int sType) {
        mRequestParam.sType = sType;
    }

    /**
     * Copies the values into the current request object; call before start so the first request
     * carries them.
     */
    public void setBaseUrlInfo(String baseUrl, String unitId, String lessonId) {
        mBaseUrl = baseUrl;
        mUnitId = unitId;
        mLessonId = lessonId;
        mRequestParam.baseUrl = mBaseUrl;
        mRequestParam.unitId = mUnitId;
        mRequestParam.lessonID = mLessonId;
    }

    @Override
    public void start() {
        getLessonDetailInfo(mRequestParam, false);
    }

    /**
     * A non-load-more call resets pn to 0. A success then advances it, so the next load-more asks
     * for the following page. For example, a first load sends pn 0, success sets it to 1, and
     * onLoadMore then requests pn 1. A failure leaves pn unchanged, so a retry repeats the same
     * page.
     */
    public void getLessonDetailInfo(K12LessonDetailRequestParam requestParam, final boolean loadmore) {
        mRequestParam = requestParam;
        if (!loadmore) {
            // 首次请求
            mRequestParam.pn = 0;
        }
        // The callback reads mRequestParam rather than the requestParam argument, so a replacement
        // made before the response arrives receives the increment.
        mDataSource.getK12LectureDetailInfo(requestParam, new ILoadDataCallback<K12LectureDetailInfo>() {

            @Override
            public void onLoadedSuccess(K12LectureDetailInfo rspInfo) {
                Log.d(TAG, "k12 lesson load success");

                mPn++;
                mRequestParam.pn++;

                if (loadmore) {
                    mViewController.onLoadMoreSuccess(rspInfo);
                } else {
                    mViewController.onLessonListLoaded(rspInfo);
                }
                // Runs after either success path, so the guide can appear after load-more pages
                // too.
                if(shouldShowDetailGuide()) {
                    mViewController.onShowGuideView();
                }
            }

            @Override
            public void onLoadedFailed(K12LectureDetailInfo rspInfo) {
                Log.d(TAG, "k12 lesson load fail");

                // Failures route by mode: load-more keeps the list and shows a footer failure,
                // while a first load shows the error view.
                if (loadmore) {
                    mViewController.onLoadMoreFailure();
                } else {
                    mViewController.onShowErrorView();
                }
            }
        });
    }

    private boolean shouldShowDetailGuide() {

        int showTypes = AppPrefsUtil.getShowLessonDetailGuideType();

        // True whenever the stored value differs from 0x11. For example, 0x01 ^ 0x11 = 0x10 is
        // nonzero, so the guide shows, while 0x11 ^ 0x11 = 0 hides it.
        return (showTypes ^ 0x11)
                != 0;
    }

    @Override
    public void onLoadMore(int position) {
        getLessonDetailInfo(mRequestParam, true);
    }

    @Override
    public void onRefresh() {
        getLessonDetailInfo(mRequestParam, false);
    }

    @Override
    public void onRefresh(K12LessonDetailRequestParam requestParam) {
        mViewController.onLessonListLoading();
        mRequestParam = requestParam;
        getLessonDetailInfo(mRequestParam, false);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onFavorStatusChanged(final K12LectureDetailInfo.Document docInfo) {
        final String id = docInfo.id;
        final int resType = docInfo.resourceType;
        String title = docInfo.title;

        // The toast reflects the Document's isCollection as it stands when called, before the
        // server request completes.
        String toast = docInfo.isCollection ? "已收藏" : "取消收藏";
        ShowToastUtil.showToast(mContext, toast);

        CommonDataRepository.getInstance().setResourceFavor(id, resType, title, docInfo.type,docInfo.isCollection, new ILoadDataCallback<FavorDataRspInfo>() {
            @Override
            public void onLoadedSuccess(FavorDataRspInfo rspInfo) {
                // Only a successful server update is broadcast with the document id and resulting
                // status; a failure sends nothing.
                BroadcastSender.getInstance(EduAiApplication.getApplication()).sendBroadcast(
                        DocFavoriteReceiver.getDocFavoriteIntent(id
                                , DocFavoriteReceiver.getDocFavoriteStatus(docInfo.isCollection)));
            }

            @Override
            public void onLoadedFailed(FavorDataRspInfo rspInfo) {

            }
        });
    }

    @Override
    public void openResourceDetailPage(final K12LectureDetailInfo.Document docInfo) {
        // 防止短时间连续快速点击触发多次启动，会启动多个资源
        if (ClickUtil.isFastClick()) {
            return;
        }

        final String eid = docInfo.id;
        final String title = docInfo.title;
        String baseUrl = docInfo.url;
        float score = docInfo.score;
        boolean isCollected = docInfo.isCollection;
        boolean hasBdLogin = true;

        // The reader controller is always built with hasBdLogin set to true.
        DocReaderController mDocController = DocReaderControllerFactory.getDocController(mContext,
                eid, score, hasBdLogin, isCollected);
        DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
        favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
            @Override
            public void onDocFavorite(String favorEid, boolean isFavor) {
                // Ignores callbacks for other documents. On a match it writes the new state into
                // the shared Document so the list row refreshes to match.
                if (eid.equals(favorEid)) {
                    docInfo.isCollection = isFavor;
                    mViewController.onRefreshFavoriteStatus(docInfo);
                }
            }
        });
        // The callback must be attached before openDoc so favorite changes in the reader are
        // reported back.
        mDocController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(eid, docInfo.resourceType, docInfo.type,title, isCollected));
        mDocController.openDoc();

    }

    private Map<String, String> createDocInfo(K12LectureDetailInfo.Document document) {
        Map<String, String> docInfoMap = new HashMap<>();
        docInfoMap.put("eid", document.id);
        docInfoMap.put("title", document.title);
        docInfoMap.put("etype", String.valueOf(document.resourceType));

        // The type tag is added only for resourceType 1; all other types carry just eid, title and
        // etype.
        if (1 == document.resourceType) {
            docInfoMap.put("tag", String.valueOf(document.type));
        }
        return docInfoMap;
    }

}
