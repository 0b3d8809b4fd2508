/*
 * Turns events from the three cache-task callback interfaces into state changes on one
 * DocLocalInfo. Each started, completed or failed event sets downloadState to STARTED, FINISHED or
 * ERROR. It then hands the record to DocDownloadManager.updateDownloadInfo, which persists it and
 * notifies listeners. Loading events change nothing. setDownloadManager must be called before any
 * task event arrives, because the manager field starts null.
 */
package com.baidu.eduai.reader.wk.download;

import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.task.BdefOfflineCacheTask;
import com.baidu.eduai.reader.wk.task.PptOfflineCacheTask;
import com.baidu.eduai.reader.wk.task.XReaderCacheTask;

/**
 * 某个任务的回调分发者
 */
class DocDownloadCallbackAssembly implements XReaderCacheTask.IXReaderCacheCallback,
        BdefOfflineCacheTask.IBdefOfflineCacheCallback, PptOfflineCacheTask
                .IPptOfflineCacheCallback {

    /**
     * The same object the manager keeps in its memory list and uses as its callback-map key, so
     * state written here is what later cache lookups see.
     */
    private DocLocalInfo mDocInfo;

    private DocDownloadManager mDownloadManager;

    public DocDownloadCallbackAssembly(DocLocalInfo docInfo) {
        mDocInfo = docInfo;
    }

    public void setDownloadManager(DocDownloadManager downloadManager) {
        this.mDownloadManager = downloadManager;
    }

    public DocLocalInfo getDocInfo() {
        return mDocInfo;
    }

    @Override
    public void onXReaderCacheStarted(int fpNum) {
        mDocInfo.downloadState = DocDownloadState.STARTED.value();
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }

    /**
     * Progress is neither written to the record nor forwarded, so listeners get no loading notices
     * from this adapter; the same holds for the bdef and PPT loading events.
     */
    @Override
    public void onXReaderCacheLoading(int percent) {
    }

    @Override
    public void onXReaderCacheCompleted(int fpNum) {
        mDocInfo.downloadState = DocDownloadState.FINISHED.value();
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }

    @Override
    public void onXReaderCacheFailed(int errorCode) {
        // Every error code maps to the single ERROR state, and the code itself is dropped.
        mDocInfo.downloadState = DocDownloadState.ERROR.value();
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }

    @Override
    public void onBdefOfflineCacheStarted(String bdefPath) {
        mDocInfo.downloadState = DocDownloadState.STARTED.value();
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }

    @Override
    public void onBdefOfflineCacheLoading(String offlineStr) {
    }

    @Override
    public void onBdefOfflineCacheCompleted(String bdefPath) {
        mDocInfo.downloadState = DocDownloadState.FINISHED.value();
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }

    @Override
    public void onBdefOfflineCacheFailed(String errStr) {
        mDocInfo.downloadState = DocDownloadState.ERROR.value();
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }

    @Override
    public void onPptOfflineCacheStarted(String bdefPath) {
        mDocInfo.downloadState = DocDownloadState.STARTED.value();
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }

    @Override
    public void onPptOfflineCacheLoading(String offlineStr) {
    }

    @Override
    public void onPptOfflineCacheCompleted(String bdefPath, String index) {
        mDocInfo.downloadState = DocDownloadState.FINISHED.value();
        // The index string from the PPT task is stored before the update, so it is persisted in
        // the same write that records FINISHED.
        mDocInfo.pptPathJson = index;
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }

    @Override
    public void onPptOfflineCacheFailed(String errStr) {
        mDocInfo.downloadState = DocDownloadState.ERROR.value();
        mDownloadManager.updateDownloadInfo(mDocInfo);
    }
}
