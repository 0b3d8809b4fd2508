/*
 * Integer event ids that ReaderEventDispatcher compares against each event's getType().
 */
package com.baidu.wenku.bdreader.eventdispatch;

/**
 * 阅读器的事件常量
 */
public class ReaderEventConstants {

    public static final int EVENT_ONLINE_XREADER_IMAGE_READY = 1;
}
