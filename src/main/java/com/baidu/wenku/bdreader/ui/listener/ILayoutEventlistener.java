/*
 * Callbacks from layout for file errors, loading and completion by event type, page ranges whose
 * files are missing or no longer needed, and screen count updates.
 */
package com.baidu.wenku.bdreader.ui.listener;

import com.baidu.bdlayout.layout.entity.LayoutEventType;

public interface ILayoutEventlistener {
    void onErrorFile();

    void onLoadCompleted(LayoutEventType layoutEventType);

    void onLoading(LayoutEventType layoutEventType);

    void onResponseLayout(int index);

    /**
     * Also carries a previous page number and offset besides the missing page range.
     */
    void onLackOfXReaderFile(int prePageNo, int preOffset, int startPageNo, int endPageNo);

    void onLackOfFile(int startPageNo, int endPageNo);

    void onCancelLackOfFile(int startPageNo, int endPageNo);

    void onScreenCountChange(int totalPageCount, int allScreenCount, boolean isFinished);
}
