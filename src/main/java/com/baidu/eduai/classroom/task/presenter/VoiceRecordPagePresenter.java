/*
 * Runs a voice recording page in which one presenter records to a single WAV file, plays it back
 * and pushes formatted times and button states to the view. A timer handler counts seconds and
 * calls back onRecordTimerUpdate and onPlayTimerUpdate, which store the elapsed values that later
 * resumes and progress figures read. The flags mIsInRecord, mIsInPlay and mPlayStarted record
 * which of the recorder and player is active, and an empty mRecordPath means no file has been
 * started yet. Recording stops itself at 60 seconds, finishing hands the file to the view, and
 * cancelling resets all state.
 */
package com.baidu.eduai.classroom.task.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.audio.play.WavAudioPlayer;
import com.baidu.eduai.audio.record.LocalAudioRecorder;
import com.baidu.eduai.classroom.task.VoiceRecordTaskPageContract;
import com.baidu.eduai.classroom.task.model.RecordAudioInfo;
import com.baidu.eduai.classroom.task.util.PathUtil;
import com.baidu.eduai.classroom.task.util.TimeFormatUtils;
import com.baidu.eduai.classroom.task.util.VoiceRecordTimerHandler;
import com.baidu.eduai.classroom.util.PermissionUtil;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.logger.Logger;

import java.io.File;
import java.util.ArrayList;

public class VoiceRecordPagePresenter implements VoiceRecordTaskPageContract.Presenter, VoiceRecordTimerHandler.OnTimerUpdateListener {

    private static final String TAG = "VoiceRecordPagePresenter";

    private VoiceRecordTaskPageContract.View mViewController;

    /**
     * Seconds recorded so far, as set by the timer callback; it is the record timer's resume
     * point, the shown duration and the divisor of play progress.
     */
    private int mLastRecordTime;

    private LocalAudioRecorder mRecorder;

    private Context mContext;
    /**
     * true表示正在录制, 否则表示暂停录制
     */
    private boolean mIsInRecord;

    /**
     * true表示正在播放
     */
    private boolean mIsInPlay;

    /**
     * Stays empty until the first startRecord builds a path; an empty value is what makes
     * startRecord create a new recorder, so cancel clears it to begin a fresh file.
     */
    private String mRecordPath = "";

    /**
     * Seconds of playback reached, passed to the play timer so a resumed play keeps counting from
     * there; it is reset to 0 at the end of playback, on cancel and on a record click.
     */
    private int mLastPlayTime;

    private WavAudioPlayer mPlayer;
    /**
     * 判断录音等权限
     */
    private boolean mCheckAudioPerm = false;
    /**
     * 是否已经启动过音频播放
     */
    private boolean mPlayStarted;

    private String mRecordFileName;

    private VoiceRecordTimerHandler mTimerHandler;

    private File mRecordFile;

    public static final int REQUEST_RECORDER_PERMISSION_CODE = 1;

    /**
     * The timer handler is given this presenter as its listener, so timer ticks come back through
     * onRecordTimerUpdate and onPlayTimerUpdate.
     */
    public VoiceRecordPagePresenter(Context context, VoiceRecordTaskPageContract.View view) {
        mContext = context;
        mViewController = view;
        mTimerHandler = new VoiceRecordTimerHandler(this);
        mPlayer = new WavAudioPlayer();
    }

    @Override
    public void start() {
        mCheckAudioPerm = false;
    }

    @Override
    public void destroy() {
        try{
            if (mRecorder != null)
                mRecorder.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPause() {
        if (mIsInRecord) {
            mIsInRecord = false;
            mRecorder.pause();
            mTimerHandler.pauseRecordCount();
            mViewController.onPauseRecord(TimeFormatUtils.formatCountdown(mLastRecordTime));
        }
        if (mIsInPlay) {
            mIsInPlay = false;
            mPlayer.pause();
            mTimerHandler.pausePlayCount();
            mViewController.onRefreshPlayView(false);
        }
    }

    @Override
    public void onRecordClicked() {
        // When a permission is missing the click only requests it and does nothing else; the user
        // has to click again after granting.
        if(checkPermission()) {
            // Playback is stopped rather than paused, so the next play reloads the file from the
            // start with any newly recorded audio.
            if (mIsInPlay && mPlayer != null) {
                mPlayStarted = false;
                mPlayer.stop();
            }
            mIsInPlay = false;
            mLastPlayTime = 0;
            if (!mIsInRecord) {
                startRecord();
                mViewController.onEnterRecord();
            } else {
                pauseRecord();
            }
        }
    }

    private synchronized void pauseRecord() {
        mIsInRecord = false;
        mRecorder.pause();
        mTimerHandler.pauseRecordCount();
        mViewController.onPauseRecord(TimeFormatUtils.formatCountdown(mLastRecordTime));
    }

    /**
     * Only the first call creates the recorder and file (task directory plus generated name);
     * later calls resume the same recorder, so the segments go into one file. The timer restarts
     * from mLastRecordTime, e.g. paused at 12 it counts on from 12.
     */
    private synchronized void startRecord(){
        mTimerHandler.pausePlayCount();
        mTimerHandler.startRecordCount(mLastRecordTime);
        if (TextUtils.isEmpty(mRecordPath)) {
            mRecordFileName = PathUtil.getRecordFileName();
            mRecordPath = PathUtil.getEduCloudTaskDir();
            mRecordPath += mRecordFileName;
            mRecorder = new LocalAudioRecorder(mRecordPath);
            mRecorder.start();
        }
        mIsInRecord = true;
        mRecorder.resume();
    }

    private boolean checkPermission(){
        // Below Android M, permissions are granted at install time, so this returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!mCheckAudioPerm) {
                mCheckAudioPerm = PermissionUtil.hasAudioPermission();
            }
            boolean audioPermission = (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED);

            boolean writeExternalPermission = (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            boolean readExternalPermission = (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            ArrayList<String> list = new ArrayList<>(3);
            // Audio is requested if either the platform check or PermissionUtil reports it
            // missing.
            if(!audioPermission || !mCheckAudioPerm){
                list.add(Manifest.permission.RECORD_AUDIO);
            }
            if(!writeExternalPermission){
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(!readExternalPermission){
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(list.size()>0){
                String[] permission = new String[list.size()];
                list.toArray(permission);
                Logger.d("request permission " + permission.length);
                ((Activity)mContext).requestPermissions(permission, REQUEST_RECORDER_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCancelRecordClicked() {
        if (mRecorder != null && !TextUtils.isEmpty(mRecordPath)) {
            mRecorder.stop();
        }
        // The recorded file is deleted here only when playback is running; in the other cases the
        // path is just cleared below.
        if (mIsInPlay) {
            mPlayer.stop();
            mPlayStarted = false;
            deleteRecordFile();
        }
        if (mPlayStarted) {
            mPlayer.stop();
            mPlayStarted = false;
        }
        mIsInPlay = false;
        mIsInRecord = false;
        // With the path cleared, the next record click makes startRecord create a new file and
        // recorder.
        mRecordPath = "";
        mLastRecordTime = 0;
        mLastPlayTime = 0;
        mTimerHandler.pausePlayCount();
        mTimerHandler.pauseRecordCount();
        mViewController.onReset();
        mViewController.onRefreshRecordHintTv(mContext.getString(R.string.ea_classroom_voice_record));
        mViewController.onRefreshRecordView(true);
    }

    private void deleteRecordFile() {
        if (!TextUtils.isEmpty(mRecordPath)) {
            try {
                File file = new File(mRecordPath);
                file.delete();
            } catch (Exception e) {
                Log.d(TAG, "delete record file failure");
            }
            mRecordPath = "";
        }
    }

    @Override
    public void onFinishRecordClicked() {
        // mRecorder stays null until the first startRecord: nothing was recorded, so there is no
        // file to hand back.
        if (mRecorder == null) {
            return;
        }
        mRecorder.stop();
        RecordAudioInfo audioInfo = new RecordAudioInfo();
        audioInfo.path = mRecordPath;
        Logger.d("record audio path " + audioInfo.path);
        audioInfo.audioDuration = TimeFormatUtils.formatCountdown(mLastRecordTime);
        Logger.d("record audio time" + mLastRecordTime + "format :" + audioInfo.audioDuration);
        audioInfo.audioName = mRecordFileName;
        mViewController.onFinishRecord(audioInfo);
    }

    @Override
    public void onPlayRecordClicked() {
        if (mIsInRecord) {
            if (mRecorder != null) {
                mRecorder.pause();
            }
        }
        mIsInRecord = false;
        // Each click toggles: the first starts (or resumes, if already set up) and the second
        // pauses. The play timer resumes from mLastPlayTime.
        if (!mIsInPlay) {
            mIsInPlay = true;
            if (!mPlayStarted) {
                mPlayStarted = true;
                mPlayer.setSrcPath(mRecordPath);
                mPlayer.start();
            } else {
                mPlayer.resume();
            }
            mViewController.onRefreshPlayView(true);
            mViewController.onUpdatePlayDuration(TimeFormatUtils.formatCountdown(mLastRecordTime));
            // Any play count is paused before a new one starts, so only one play timer runs at a
            // time.
            mTimerHandler.pausePlayCount();
            mTimerHandler.startPlayTimeUpdate(mLastPlayTime);
        } else {
            mIsInPlay = false;
            mTimerHandler.pausePlayCount();
            mViewController.onRefreshPlayView(false);
            mPlayer.pause();
        }
    }

    @Override
    public void onRecordTimerUpdate(int time) {
        mLastRecordTime = time;
        mViewController.onRecordProgressUpdate(time);
        //录音时长大于一分钟，禁用录音
        if (mLastRecordTime >= 60) {
            mIsInRecord = false;
            mRecorder.stop();
            mTimerHandler.pauseRecordCount();
            mViewController.onPauseRecord("60");
            Logger.d("disable recordView");
            mViewController.onRefreshRecordHintTv(mContext.getString(R.string.ea_classroom_voice_record));
            mViewController.onRefreshRecordView(false);
        }
    }

    @Override
    public void onPlayTimerUpdate(int time) {
        // Playback ends once the play seconds reach the recorded length. Otherwise percent =
        // time*100/mLastRecordTime, e.g. 15 of 60 gives 25. When mLastRecordTime is 0, any time
        // satisfies this branch, so the division is never reached.
        if (time >= mLastRecordTime) {
            mPlayer.stop();
            mLastPlayTime = 0;
            mViewController.onRefreshPlayView(false);
            mViewController.onPlayProgressUpdate(time, 100);
            mIsInPlay = false;
            mPlayStarted = false;
        } else {
            mLastPlayTime = time;
            mViewController.onPlayProgressUpdate(time, time * 100 / mLastRecordTime);
        }
    }
}
