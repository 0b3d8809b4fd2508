package com.baidu.eduai.reader.wk.download;

import com.baidu.eduai.reader.wk.model.DocLocalInfo;

/**
 * 文档下载回调接口
 */
public interface DocDownloadCallback {
    /**
     * 开始下载回调
     *
     * @param bdefentity 文档信息
     */
    public void onDownloadStarted(DocLocalInfo bdefentity);

    /**
     * 下载中回调
     *
     * @param bdefentity 文档信息
     */
    public void onDownloadSLoading(DocLocalInfo bdefentity);

    /**
     * 下载完成回调
     *
     * @param bdefentity 文档信息
     */
    public void onDownloadCompleted(DocLocalInfo bdefentity);

    /**
     * 下载失败回调
     *
     * @param bdefentity 文档信息
     */
    public void onDownloadFailed(DocLocalInfo bdefentity);
}
