/*
 * Process-wide registry that maps integer event types to ReaderEventHandler callbacks and delivers
 * each ReaderEvent to every handler registered for its type. One eagerly created instance holds a
 * list of event and handler pairs. Adding, removing, clearing and sending all take the same
 * private lock, so registration and dispatch never interleave across threads. Handlers run
 * synchronously on the thread that calls sendEvent.
 */
package com.baidu.wenku.bdreader.eventdispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器的事件分发器
 */
public final class ReaderEventDispatcher {

    public static final String TAG = "EventDispatcher";
    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy check.
     */
    private static ReaderEventDispatcher sInstance = new ReaderEventDispatcher();

    /**
     * Zero-length array used only as the monitor guarding mHandlers.
     */
    private final byte[] mLock = new byte[0];
    /**
     * Kept in registration order, which is also dispatch order. Because addEventHandler skips
     * duplicates, a given event and handler pair appears at most once.
     */
    private List<Handler> mHandlers;

    private ReaderEventDispatcher() {
        mHandlers = new ArrayList<Handler>();
    }

    public synchronized static ReaderEventDispatcher getInstance() {
        return sInstance;
    }

    /**
     * 添加一个事件处理器
     *
     * @param event        事件类型
     * @param eventHandler 事件响应的方法
     */
    public void addEventHandler(int event, ReaderEventHandler eventHandler) {
        synchronized (mLock) {
            int size = mHandlers.size();
            for (int i = 0; i < size; ++i) {
                Handler temp = mHandlers.get(i);
                // Handlers are matched by identity, not equals, so registering the same pair twice
                // does nothing.
                if (temp.getEvent() == event && temp.getHandler() == eventHandler) {
                    return;
                }
            }

            Handler handler = new Handler(event, eventHandler);
            mHandlers.add(handler);
        }
    }

    /**
     * 移除一个事件处理器
     */
    public void removeEventHandler(int event, ReaderEventHandler eventHandler) {
        synchronized (mLock) {
            Handler handler = null;
            int size = mHandlers.size();
            for (int i = 0; i < size; ++i) {
                Handler temp = mHandlers.get(i);
                if (temp.getEvent() == event && temp.getHandler() == eventHandler) {
                    handler = temp;
                    break;
                }
            }
            // Since pairs are unique, removing the first match removes the pair entirely. A pair
            // that was never added is ignored.
            if (handler != null) {
                mHandlers.remove(handler);
            }
        }
    }

    /**
     * 清除所有的事件处理器
     */
    public void clearEventHandler() {
        synchronized (mLock) {
            mHandlers.clear();
        }
    }

    /**
     * 向所有订阅该事件类型的事件处理器分发消息
     *
     * @param event 要分发的事件消息
     */
    public void sendEvent(ReaderEvent event) {
        synchronized (mLock) {
            // Dispatch iterates over a snapshot, so a handler that adds or removes registrations
            // inside onEvent does not disturb this loop. The lock is reentrant for the same
            // thread, while other threads wait until dispatch ends.
            List<Handler> handlers = new ArrayList<Handler>(mHandlers);
            int size = handlers.size();
            for (int i = 0; i < size; ++i) {
                Handler temp = handlers.get(i);
                // Pairs registered with a null handler are kept in the list but skipped here.
                if (temp.getHandler() != null && temp.getEvent() == event.getType()) {
                    temp.getHandler().onEvent(event);
                }
            }
        }
    }

    /**
     * Pairs one event type with its callback; both fields are set only in the constructor.
     */
    private class Handler {

        private int event;

        private ReaderEventHandler handler;

        public Handler(int event, ReaderEventHandler handler) {
            this.event = event;
            this.handler = handler;
        }

        public int getEvent() {
            return event;
        }

        public ReaderEventHandler getHandler() {
            return handler;
        }
    }
}
