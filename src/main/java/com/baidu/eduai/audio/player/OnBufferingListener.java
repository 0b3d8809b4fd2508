/*
 * Receives buffering progress as a percentage. SysMediaPlayer always passes a null extra.
 */
package com.baidu.eduai.audio.player;

import android.os.Bundle;

public interface OnBufferingListener {
    void onBufferingUpdate(int bufferPercentage, Bundle extra);
}
