/*
 * Immutable pair of an integer event type and a payload object, both fixed by the constructor.
 */
package com.baidu.wenku.bdreader.eventdispatch;

/**
 * An event sent through ReaderEventDispatcher: its type (ReaderEventConstants) and its data.
 */
public class ReaderEvent {

    private int mType;

    private Object mData;

    public ReaderEvent(int type, Object data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }
}
