/*
 * Presenter for the offline-documents page: it loads the stored offline document list, opens
 * finished documents in the reader, deletes items or restarts downloads on request, and forwards
 * download progress to the view. Download callbacks are turned into Messages on a main-looper
 * Handler, so view updates run on the main thread. The view calls start() to load and subscribe,
 * and destroy() to unsubscribe. The constructor registers this presenter with the view through
 * setPresenter.
 */
package com.baidu.eduai.colleges.home.user.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.eduai.colleges.home.common.DocCallbackHelper;
import com.baidu.eduai.colleges.home.user.DocOfflinePageContract;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.ClickUtil;
import com.baidu.eduai.colleges.util.NetUtil;
import com.baidu.eduai.reader.wk.DocDataSourceWrapper;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.WenkuManager;
import com.baidu.eduai.reader.wk.download.DocDownloadCallback;
import com.baidu.eduai.reader.wk.download.DocDownloadManager;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocConfig;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

import java.util.List;

public class DocOfflinePagePresenter implements DocOfflinePageContract.Presenter,
        Handler.Callback {

    private Context                        mContext;
    private DocOfflinePageContract.View    mViewController;
    /**
     * Bound to the main looper with this presenter as its callback, so handleMessage runs on the
     * main thread whichever thread posts the download event.
     */
    private Handler                        mCallbackHandler;

    /**
     * Message what codes for the four download events; handleMessage treats all four alike, except
     * that COMPLETED also calls checkSameDocAndRefresh on the view.
     */
    private static final int STARTED = 1;
    private static final int LOADING = 2;
    private static final int COMPLETED = 3;
    private static final int ERROR = 4;

    public DocOfflinePagePresenter(Context context, DocOfflinePageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        // Registering here means the view already holds this presenter when construction finishes.
        mViewController.setPresenter(this);
        mCallbackHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void start() {
        // The list is pushed to the view before the download callback is added, so later progress
        // events update items the view already shows.
        getOfflineDocList();
        WenkuManager.getInstance().getDocDownloadManager().addDownloadCallback(mDocDownloadCallback);
    }

    private void getOfflineDocList() {
        DocDataSourceWrapper dataWrapper = WenkuManager.getInstance().getDocDataSource();
        List<DocLocalInfo> docList = dataWrapper.getAllOfflineDocInfoDescByTime();

        mViewController.onRefreshOfflinePage(docList);
    }

    @Override
    public void destroy() {
        // Undoes the registration made in start(); the Activity calls this from onDestroy.
        WenkuManager.getInstance().getDocDownloadManager().removeDownloadCallback(mDocDownloadCallback);
    }

    @Override
    public void onItemClick(final DocLocalInfo docInfo) {
        // Only documents whose state is FINISHED open, and a click that ClickUtil.isFastClick()
        // flags is ignored.
        if (docInfo.downloadState == DocDownloadState.FINISHED.value() && !ClickUtil.isFastClick()) {
            // 打开已下载的文档 直接进入文档阅读器
            DocConfig config = new DocConfig();
            config.docId = docInfo.docId;
            config.showFavorited = true;
            config.favorited = docInfo.favorited;
            config.dataSource = docInfo.dataSource;
            config.docLocalInfo = docInfo;

            DocReaderController docReaderController = DocReaderControllerFactory.getDocController
                    (mContext, config);

            // 文档阅读器收藏变化
            DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
            favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                @Override
                public void onDocFavorite(String docId, boolean favorited) {
                    // The id check limits updates to the document that was opened; the captured
                    // docInfo object is changed in place and then persisted through updateDocInfo.
                    if (docId.equals(docInfo.docId)) {
                        docInfo.favorited = favorited;

                        // 同时更新下载管理器 DocLocalInfo 中的收藏状态
                        DocDataSourceWrapper dataSource = WenkuManager.getInstance().getDocDataSource();
                        dataSource.updateDocInfo(docInfo);
                    }
                }
            });
            // The reader callback is built with the document's current favorite flag, so the
            // reader starts from the stored state.
            docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(docInfo.docId,
                    1, 1, docInfo.title, docInfo.favorited));

            docReaderController.openDoc();

            // 用户中心打开离线文档
            EventTraceLog.onMyOfflineResItemClick(docInfo.docId, "1");
        }
    }

    @Override
    public void onDeleteItemClick(DocLocalInfo docInfo) {
        if(docInfo != null){
            DocDownloadManager docDownloadManager = WenkuManager.getInstance()
                    .getDocDownloadManager();
            // The view is told to drop the item right after this call, without waiting for any
            // result from the download manager.
            docDownloadManager.smartRemoveDownload(docInfo);

            // 删除成功 删除页面UI上对应的Item
            mViewController.onDeleteItemSuccess(docInfo);
        }
    }

    @Override
    public void onOfflineStatusViewClick(DocLocalInfo docInfo) {
        if (docInfo != null) {
            DocDataSourceWrapper dataWrapper = WenkuManager.getInstance().getDocDataSource();
            // Re-reads the record by its id, so the retry decision uses the stored state rather
            // than the copy held by the list.
            DocLocalInfo dbDocInfo = dataWrapper.getOfflineDocInfo(docInfo.id);
            // Only ERROR or STOPPED downloads are restarted; taps on items in any other state do
            // nothing.
            if(dbDocInfo.downloadState == DocDownloadState.ERROR.value() ||
                    dbDocInfo.downloadState  == DocDownloadState.STOPPED.value()){
                if(NetUtil.isNetworkAvailable(mContext)){
                    DocDownloadManager docDownloadManager = WenkuManager.getInstance()
                            .getDocDownloadManager();
                    docDownloadManager.startDownload(mContext, dbDocInfo);
                } else{
                    ShowToastUtil.showToast(mContext, "请检查网络");
                }
            }
        }
    }

    /**
     * Each download event becomes a Message instead of touching the view directly, so the view is
     * only updated on the Handler's thread.
     */
    private DocDownloadCallback mDocDownloadCallback = new DocDownloadCallback() {

        @Override
        public void onDownloadStarted(DocLocalInfo docInfo) {
            sendDownloadStateMessage(STARTED, docInfo);
        }

        @Override
        public void onDownloadSLoading(DocLocalInfo docInfo) {
            sendDownloadStateMessage(LOADING, docInfo);
        }

        @Override
        public void onDownloadCompleted(DocLocalInfo docInfo) {
            sendDownloadStateMessage(COMPLETED, docInfo);
        }

        @Override
        public void onDownloadFailed(DocLocalInfo docInfo) {
            sendDownloadStateMessage(ERROR, docInfo);
        }
    };

    /**
     * 发送下载状态的消息
     */
    private void sendDownloadStateMessage(int what, DocLocalInfo docInfo) {
        // obtainMessage takes a pooled Message carrying the state code as what and the document as
        // obj; sendToTarget queues it on mCallbackHandler.
        Message message = mCallbackHandler.obtainMessage(what, docInfo);
        message.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every known state code refreshes the row for msg.obj; COMPLETED then also asks the view
        // to run checkSameDocAndRefresh.
        if (msg.what == STARTED || msg.what == LOADING || msg.what == COMPLETED ||
                msg.what == ERROR) {
            mViewController.onRefreshDocInfo((DocLocalInfo) msg.obj);
        }
        if (msg.what == COMPLETED) {
            mViewController.checkSameDocAndRefresh();
        }
        // Returning true marks every message as handled, including unknown codes, so the Handler
        // does no further processing of it.
        return true;
    }
}
