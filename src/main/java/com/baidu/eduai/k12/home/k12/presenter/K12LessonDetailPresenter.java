/*
 * Loads a lesson's detail list page by page from a shared repository and hands the results to a
 * view, and also handles favoriting and opening the documents in that list. The single mutable
 * request object carries the base URL, unit, lesson, request type and page number between calls:
 * the setters fill it, start or a refresh resets its page to zero, and each successful load
 * advances it so the next load-more asks for the following page. Favorite changes are sent to a
 * second repository and broadcast app-wide on success. Opening a document hands it to a reader
 * controller whose favorite callbacks update the list item and the view.
 */
package com.baidu.eduai.k12.home.k12.presenter;

import android.content.Context;
import android.util.Log;

import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.k12.home.common.DocCallbackHelper;
import com.baidu.eduai.k12.home.common.DocFavoriteReceiver;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.common.data.CommonDataRepository;
import com.baidu.eduai.k12.home.k12.K12LessonDetailPageContract;
import com.baidu.eduai.k12.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.k12.home.model.FavorDataRspInfo;
import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;
import com.baidu.eduai.k12.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.k12.util.AppPrefsUtil;
import com.baidu.eduai.k12.util.ClickUtil;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

import java.util.HashMap;
import java.util.Map;

public class K12LessonDetailPresenter implements K12LessonDetailPageContract.Presenter {

    private static final String TAG = "K12LessonPresenter";

    private Context mContext;
    private K12LessonDetailPageContract.View mViewController;

    private K12LessonDataRepository mDataSource;
    
    /**
     * Shared by every load; getLessonDetailInfo replaces it with whatever object it is given, so
     * later load-more calls continue from that object's page.
     */
    private K12LessonDetailRequestParam mRequestParam;

    private String mBaseUrl;
    private String mUnitId = "";
    private String mLessonId = "";

    private volatile int mPn = 0;

    /**
     * Registers itself with the view, so the view can call back into this presenter once
     * construction finishes.
     */
    public K12LessonDetailPresenter(Context context, K12LessonDetailPageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        mViewController.setPresenter(this);
        mDataSource = K12LessonDataRepository.getInstance();
        mRequestParam  = new K12LessonDetailRequestParam();
    }

    public void setRequestType(int requestType) {
        mRequestParam.sType = requestType;
    }

    /**
     * Call before start, since start sends mRequestParam as these setters left it.
     */
    public void setBaseUrlInfo(String indexUrl, String unitId, String lessonId) {
        mBaseUrl = indexUrl;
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

    public void getLessonDetailInfo(K12LessonDetailRequestParam requestParam, final boolean isLoadMore) {
        mRequestParam = requestParam;
        // A refresh always restarts at page zero; a load-more keeps the current page.
        if (!isLoadMore) {
            mRequestParam.pn = 0;//下拉刷新从零页开始
        }
        mDataSource.getK12LectureDetailInfo(requestParam, new ILoadDataCallback<K12LectureDetailInfo>() {
            @Override
            public void onLoadedSuccess(K12LectureDetailInfo data) {
                Log.d(TAG, "k12 lesson load success");

                // Pages advance only on success, so after the first load pn is 1 and the next
                // load-more requests page 1; a failed load leaves pn unchanged and a retry asks
                // for the same page again.
                mPn++;
                mRequestParam.pn++;
                if (isLoadMore) {
                    mViewController.onLoadMoreSuccess(data);
                } else {
                    mViewController.onLessonListLoaded(data);
                }

                // Checked after every successful load, including load-more, so the guide may be
                // requested more than once.
                if (shouldShowDetailGuide()) { //展示播放页滑动引导
                    mViewController.onShowGuideView();
                }
            }

            @Override
            public void onLoadedFailed(K12LectureDetailInfo data) {
                Log.d(TAG, "k12 lesson load fail");
                if (isLoadMore) {
                    mViewController.onLoadMoreFailure();
                } else {
                    mViewController.onShowErrorView();
                }
            }
        });
    }

    /**
     * 是否展示视频播放页引导
     */
    private boolean shouldShowDetailGuide() {
        int showType = AppPrefsUtil.getShowLessonDetailGuideType();
        // The XOR is zero only when the stored value equals 0x11, so the guide shows for every
        // other stored value.
        return (showType ^ 0x11) != 0;
    }

    @Override
    public void onLoadMore(int pn) {
        // The page sent comes from mRequestParam.pn, which the previous success advanced, not from
        // the pn argument.
        getLessonDetailInfo(mRequestParam, true);
    }

    @Override
    public void onRefresh() {
        getLessonDetailInfo(mRequestParam, false);
    }

    @Override
    public void onRefresh(K12LessonDetailRequestParam requestParam) {
        // Puts the view into its loading state before the new parameters replace the old ones and
        // the first page is fetched.
        mViewController.onLessonListLoading();
        mRequestParam = requestParam;
        getLessonDetailInfo(mRequestParam, false);
    }

    @Override
    public void onFavorStatusChanged(final K12LectureDetailInfo.Document docInfo) {
        final String id = docInfo.id;
        final int resourceType = docInfo.resourceType;
        final String title = docInfo.title;

        // The toast reflects docInfo.isCollection as the caller already set it, and appears before
        // the server request completes.
        ShowToastUtil.showToast(mContext, docInfo.isCollection ? "已收藏" : "取消收藏");
        CommonDataRepository.getInstance().setResourceFavor(id, resourceType, title, docInfo.type, docInfo.isCollection, new ILoadDataCallback<FavorDataRspInfo>() {
            @Override
            public void onLoadedSuccess(FavorDataRspInfo data) {
                // Other screens learn of the change only through this broadcast, sent after the
                // server accepts it; a failed request leaves the local flag as the caller set it.
                BroadcastSender.getInstance(EduAiApplication.getApplication()).sendBroadcast(
                        DocFavoriteReceiver.getDocFavoriteIntent(id, DocFavoriteReceiver.getDocFavoriteStatus(docInfo.isCollection)));
            }

            @Override
            public void onLoadedFailed(FavorDataRspInfo data) {
            }
        });
    }

    @Override
    public void openResourceDetailPage(final K12LectureDetailInfo.Document docInfo) {

        // Ignores rapid repeated taps so the reader is not opened twice.
        if (ClickUtil.isFastClick())
            return;
        String eid = docInfo.id;
        String title = docInfo.title;
        String url = docInfo.url;
        float score = docInfo.score;
        boolean isCollection = docInfo.isCollection;

        DocReaderController docReaderController = DocReaderControllerFactory.getDocController(mContext, eid, score, true, isCollection);

        final String docId = eid;
        DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
        favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
            @Override
            public void onDocFavorite(String eid, boolean isCollection) {
                // Only callbacks for this same document id update the list item, which is then
                // passed back so the view can redraw its favorite state.
                if (docId.equals(eid)) {
                    docInfo.isCollection = isCollection;
                    mViewController.onRefreshFavoriteStatus(docInfo);
                }
            }
        });
        docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(eid, docInfo.resourceType, docInfo.type, title, isCollection));
        docReaderController.openDoc();
    }

    @Override
    public void destroy() {

    }

    /**
     * Builds a string map of id, title and resource type; the tag entry is added only when
     * resourceType is 1.
     */
    private Map<String, String> createDocInfo(K12LectureDetailInfo.Document document) {
        Map<String, String> docInfoMap = new HashMap<>();
        docInfoMap.put("eid", document.id);
        docInfoMap.put("title", document.title);
        docInfoMap.put("etype", String.valueOf(document.resourceType));
        if (1 == document.resourceType) {
            docInfoMap.put("tag", String.valueOf(document.type));
        }
        return docInfoMap;
    }

}
