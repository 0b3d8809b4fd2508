/*
 * Callback that ReaderEventDispatcher invokes synchronously, under its lock, for each matching
 * event.
 */
package com.baidu.wenku.bdreader.eventdispatch;

public interface ReaderEventHandler {

    void onEvent(ReaderEvent event);
}
