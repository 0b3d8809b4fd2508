package com.baidu.eduai.app.event;

/**
 * 事件事件类型
 * 分发驱动
 */
public class EventDispatcher {
}
