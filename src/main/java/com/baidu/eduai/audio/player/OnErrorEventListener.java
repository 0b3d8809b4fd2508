/*
 * SysMediaPlayer sends DATA_SOURCE when setting or preparing the source throws, and COMMON from
 * MediaPlayer's error callback, each with a null bundle.
 */
package com.baidu.eduai.audio.player;

import android.os.Bundle;

/**
 * Playback failures: the source could not be opened or the player reported an error.
 */
public interface OnErrorEventListener {
    int ERROR_EVENT_DATA_SOURCE = -88001;
    int ERROR_EVENT_COMMON = -88011;

    void onErrorEvent(int eventCode, Bundle bundle);
}
