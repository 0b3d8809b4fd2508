package com.baidu.wenku.bdreader.ui.listener;

import com.baidu.bdlayout.layout.entity.WKBookmark;

/**
 * 历史记录
 */
public interface IReaderHistroyEventListener {

    /**
     * 保存历史记录
     *
     * @param docId     文档ID
     * @param bookMark  书签
     * @param percent   阅读进度
     */
    void onSaveViewHistory(String docId, WKBookmark bookMark, float percent);

    /**
     *
     * 获取历史记录
     *
     * @param FILEPATH  文档路径
     */
    WKBookmark onLoadViewHistory(String FILEPATH);
}
