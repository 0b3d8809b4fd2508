/*
 * SysMediaPlayer fires these codes with a null bundle. TimerCounterProxy starts its ticks on START
 * and RESUME and stops them on PAUSE, STOP, RESET, DESTROY and PLAY_COMPLETE.
 */
package com.baidu.eduai.audio.player;

import android.os.Bundle;

/**
 * Player state changes, reported with the codes below.
 */
public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_START = -99004;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_RESUME = -99006;
    int PLAYER_EVENT_ON_STOP = -99007;
    int PLAYER_EVENT_ON_RESET = -99008;
    int PLAYER_EVENT_ON_DESTROY = -99009;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_PREPARED = -99018;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
