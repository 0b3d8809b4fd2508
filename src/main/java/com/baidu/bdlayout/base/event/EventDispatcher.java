/*
 * Keeps a list of type and handler pairs and calls each handler registered for a type when that
 * type is dispatched. One private lock guards adding, removing, clearing and dispatching, so these
 * calls from different threads never overlap.
 */
package com.baidu.bdlayout.base.event;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
	private final byte[] mLock = new byte[0];
	private List<ListenerInfo> mListeners = new ArrayList<ListenerInfo>();
	
	public void addEventHandler(int type, EventHandler handler) {
		if (handler == null) {
			return;
		}
		synchronized (mLock) {
			// skip handlers already registered for this type
			for (ListenerInfo info : mListeners) {
				// Duplicates are judged by equals on the handler, so adding the same pair twice
				// keeps one entry. The same handler may still be registered under several types.
				if (type == info.mType && handler.equals(info.mHandler)) {
					return;
				}
			}
			mListeners.add(new ListenerInfo(type, handler));
		}
	}

	public void removeEventHandler(int type, EventHandler handler) {
		if (handler == null) {
			return;
		}
		synchronized (mLock) {
			for (ListenerInfo info : mListeners) {
				if (type == info.mType && handler.equals(info.mHandler)) {
					mListeners.remove(info);
					return;
				}
			}
		}
	}
	
	public void removeAll() {
		synchronized (mLock) {
			mListeners.clear();
		}
	}
	
	public void dispatchEvent(int type, Object obj) {
		synchronized (mLock) {
			for (ListenerInfo info : mListeners) {
				if (type == info.mType) {
					// Handlers run in registration order on the dispatching thread while the lock
					// is held.
					info.mHandler.onEvent(type, obj);
				}
			}
		}
	}
	
	private class ListenerInfo {
		public int mType;
		public EventHandler mHandler;

		public ListenerInfo(int type, EventHandler handler) {
			mType = type;
			mHandler = handler;
		}
	}
}
