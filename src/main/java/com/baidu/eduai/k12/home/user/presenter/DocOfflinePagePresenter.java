/*
 * Drives the offline document page. start loads stored offline documents into the view and
 * subscribes to download events, and destroy unsubscribes, so the two calls belong together.
 * Download callbacks become Handler messages on the main looper, so view refreshes run on the UI
 * thread whichever thread reports progress. Taps open finished documents in a reader, delete
 * requests remove the download and its row, and the status button restarts stopped or failed
 * downloads when a network is available.
 */
package com.baidu.eduai.k12.home.user.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.eduai.k12.home.common.DocCallbackHelper;
import com.baidu.eduai.k12.home.user.DocOfflinePageContract;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.ClickUtil;
import com.baidu.eduai.k12.util.NetUtil;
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

public class DocOfflinePagePresenter implements DocOfflinePageContract.Presenter, Handler.Callback {
    /**
     * Handler message codes for the four download callbacks; these are local what values, separate
     * from DocDownloadState.
     */
    private static final int STARTED = 1;
    private static final int LOADING = 2;
    private static final int COMPLETED = 3;
    private static final int ERROR = 4;
    private DocOfflinePageContract.View mViewController;
    private Context mContext;
    private Handler mCallbackHandler;

    public DocOfflinePagePresenter(Context context, DocOfflinePageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        // Registers itself with the view as soon as it is constructed.
        mViewController.setPresenter(this);
        // Bound to the main looper, so handleMessage and every view call it makes run on the UI
        // thread.
        mCallbackHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void start() {
        // Loads the list before subscribing, so events fired between these two calls never reach
        // this presenter.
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
        // Unregisters the callback added in start so later download events no longer reach this
        // presenter or its view.
        WenkuManager.getInstance().getDocDownloadManager().removeDownloadCallback(mDocDownloadCallback);
    }

    @Override
    public void onItemClick(final DocLocalInfo docInfo) {
        // Only finished downloads can be opened, and ClickUtil's fast-click check drops quick
        // repeat taps so one tap opens one reader.
        if (docInfo.downloadState == DocDownloadState.FINISHED.value()) {
            if (!ClickUtil.isFastClick()) {
                DocConfig config = new DocConfig();
                config.docId = docInfo.docId;
                config.showFavorited = true;
                config.favorited = docInfo.favorited;
                config.dataSource = docInfo.dataSource;
                config.docLocalInfo = docInfo;
                DocReaderController docReaderController = DocReaderControllerFactory.getDocController(mContext, config);
                DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
                // When the reader reports a favorite toggle for this same document, the in-memory
                // record is updated and saved through the data source.
                favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                    @Override
                    public void onDocFavorite(String docId, boolean isFavorite) {
                        if (docId.equals(docInfo.docId)) {
                            docInfo.favorited = isFavorite;
                            WenkuManager.getInstance().getDocDataSource().updateDocInfo(docInfo);
                        }
                    }
                });
                docReaderController.setIDocReaderCallback(
                        favoriteOpHelper.getDocCallback(docInfo.docId,
                                1, 1, docInfo.title, docInfo.favorited));
                docReaderController.openDoc();
                EventTraceLog.onMyOfflineResItemClick(docInfo.docId, "1");
            }
        }
    }

    @Override
    public void onDeleteItemClick(final DocLocalInfo docInfo) {
        if (docInfo != null) {
            DocDownloadManager docDownloadManager = WenkuManager.getInstance().getDocDownloadManager();
            docDownloadManager.smartRemoveDownload(docInfo);
            // The view is told to remove the row as soon as smartRemoveDownload returns.
            mViewController.onDeleteItemSuccess(docInfo);
        }
    }

    @Override
    public void onOfflineStatusViewClick(DocLocalInfo docInfo) {
        if (docInfo != null ) {
            DocDataSourceWrapper dataWrapper = WenkuManager.getInstance().getDocDataSource();
            // Re-reads the record by its id so the restart decision uses the stored download state
            // rather than the older copy held by the row.
            DocLocalInfo dbDocInfo = dataWrapper.getOfflineDocInfo(docInfo.id);
            if (dbDocInfo.downloadState == DocDownloadState.ERROR.value() ||
                    dbDocInfo.downloadState == DocDownloadState.STOPPED.value()) {
                // Restarts only when a network is available; otherwise it shows a toast and queues
                // nothing.
                if (NetUtil.isNetworkAvailable(mContext)) {
                    DocDownloadManager docDownloadManager = WenkuManager.getInstance().getDocDownloadManager();
                    docDownloadManager.startDownload(mContext, dbDocInfo);
                } else {
                    ShowToastUtil.showToast(mContext, "请检查网络");
                }
            }
        }
    }

    private void sendDownloadStateMessage(int what, DocLocalInfo docInfo) {
        // obtainMessage takes a pooled message, and sendToTarget posts it to mCallbackHandler, so
        // delivery is asynchronous and follows the order of sending.
        Message message = mCallbackHandler.obtainMessage(what, docInfo);
        message.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == STARTED || msg.what == LOADING
                || msg.what == COMPLETED || msg.what == ERROR) {
            // Each of the four codes replaces the matching row with the DocLocalInfo that was
            // reported.
            mViewController.onRefreshDocInfo((DocLocalInfo) msg.obj);
        }
        // A completed download also lets the view merge entries for the same document.
        if (msg.what == COMPLETED) {
            mViewController.checkSameDocAndRefresh();
        }
        return true;
    }

    /**
     * Only forwards each event to the main-thread handler and touches no view itself.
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
}
