package com.baidu.eduai.frame.app.event;

/**
 * 事件分发中心
 */
public class EventDispatcher {
}
