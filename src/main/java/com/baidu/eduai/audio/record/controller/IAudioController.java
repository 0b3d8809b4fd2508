/*
 * Contract for an audio capture controller: lifecycle and mute control, configuration, session id,
 * and a listener that receives the encoded output.
 */
package com.baidu.eduai.audio.record.controller;

import com.baidu.eduai.audio.record.configuration.AudioConfiguration;
import com.baidu.eduai.audio.record.encode.OnAudioEncodeListener;

public interface IAudioController {

    void start();

    void stop();

    void pause();

    void resume();

    void mute(boolean isMute);

    void setAudioConfiguration(AudioConfiguration configuration);

    int getSessionId();

    void setAudioEncodeListener(OnAudioEncodeListener audioEncodeListener);
}
