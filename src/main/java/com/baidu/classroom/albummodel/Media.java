/*
 * Holds a media item's content URI, id and selection flag.
 */
package com.baidu.classroom.albummodel;

import android.net.Uri;

public class Media {
    public Uri contentUri;
    public long mediaId;
    public boolean selected;
}
