/*
 * Callback that EventDispatcher invokes with the event type and its payload object.
 */
package com.baidu.bdlayout.base.event;

public interface EventHandler {
	public void onEvent(int type, Object obj);
}
