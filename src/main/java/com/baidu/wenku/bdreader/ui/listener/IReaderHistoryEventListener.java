/*
 * Loads and saves a reader's viewing history as a float progress value.
 */
package com.baidu.wenku.bdreader.ui.listener;

public interface IReaderHistoryEventListener {
    float onLoadViewHistory();

    void onSaveViewHistory(float progress);
}
