/*
 * Thin static front for EventBus's default instance. Callers register a subscriber, post events to
 * it and unregister it when done, so every caller shares one bus.
 */
package com.baidu.skeleton.eventcenter;

import org.greenrobot.eventbus.EventBus;

/**
 * App-wide events over the default EventBus; subscribers take an Event in a @Subscribe method.
 */
public class EventCenter {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
