/*
 * Checks for microphone permission by starting an AudioRecord with the static settings (mic, 44100
 * Hz, stereo, 16-bit PCM) and seeing whether recording actually begins. These fields are public
 * and static, so changing one affects every later check. bufferSizeInBytes is recomputed on each
 * call.
 */
package com.baidu.eduai.classroom.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.baidu.eduai.logger.Logger;

public class PermissionUtil {


    public static int audioSource = MediaRecorder.AudioSource.MIC;
    //录音的采样频率
    public static int sampleRateInHz = 44100;
    //录音的声道，立体声
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    public static int bufferSizeInBytes = 0;

    public static boolean hasAudioPermission(){
        bufferSizeInBytes = 0;
        // This is the smallest buffer the platform reports for the current rate, channel and
        // format, and it is used directly as the recorder's buffer size.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频
        try {
            // 防止某些手机崩溃，
            audioRecord.startRecording();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        /**
         * 根据开始录音判断是否有录音权限
         */
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            Logger.i("---->>>hasAudioPermission false");
            // The recorder is released on both paths, so each check frees the microphone before it
            // returns.
            audioRecord.release();
            return false;
        }
        // Recording is stopped before release only on the success path, because that is the only
        // path where it started.
        audioRecord.stop();
        audioRecord.release();
        Logger.i("---->>>hasAudioPermission true");

        return true;
    }
}
