/*
 * Holds one Uri, which SysMediaPlayer.setDataSource passes to MediaPlayer with the app context.
 */
package com.baidu.eduai.audio.player;

import android.net.Uri;

/**
 * What a player plays: a file or network uri.
 */
public class DataSource {
    private Uri mUri;

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }
}
