/*
 * Plain holder for a found image's path and byte size, filled through its setters.
 */
package com.baidu.classroom.albummodel;

/**
 * One image found on the device: its file path and size in bytes.
 */
public class AlbumFile {
    private String mPath;
    private long mSize;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
