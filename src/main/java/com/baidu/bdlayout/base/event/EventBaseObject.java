/*
 * Wraps one EventDispatcher built in the constructor, so subclasses can register handlers by
 * integer event type and fire events. Events run either at once on the calling thread or posted to
 * the main thread's queue. Registration, removal and dispatch are all forwarded to that
 * dispatcher.
 */
package com.baidu.bdlayout.base.event;

import android.os.Handler;
import android.os.Looper;

public class EventBaseObject {
    
    /**
     * Static, so every instance shares one main-looper Handler. Asynchronous events therefore
     * always run on the UI thread, whichever thread fires them.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    
    private EventDispatcher mEventDispatcher = null;
	
	public EventBaseObject() {
		mEventDispatcher = new EventDispatcher();
	}
	
	public void addEventHandler(int type, EventHandler handler) {
		if (mEventDispatcher != null) {
			mEventDispatcher.addEventHandler(type, handler);
		}
	}

	public void removeEventHandler(int type, EventHandler handler) {
		if (mEventDispatcher != null) {
			mEventDispatcher.removeEventHandler(type, handler);
		}
	}
	
	public void removeAllEventHandler() {
		if (mEventDispatcher != null) {
			mEventDispatcher.removeAll();
		}
	}
	
	/**
	 * With async true the call returns at once, and handlers see the handler list as it stands
	 * when the posted task runs, not when it was posted.
	 */
	public void dispatchEvent(final int type, final Object obj, boolean async) {
		if (mEventDispatcher != null) {
			if (async) {
				// dispatch later on the main thread
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						mEventDispatcher.dispatchEvent(type, obj);
					}
				});
			} else {
				mEventDispatcher.dispatchEvent(type, obj);
			}
		}
	}
	
	public void dispatchEvent(int type, Object obj) {
		if (mEventDispatcher != null) {
			mEventDispatcher.dispatchEvent(type, obj);
		}
	}
}
