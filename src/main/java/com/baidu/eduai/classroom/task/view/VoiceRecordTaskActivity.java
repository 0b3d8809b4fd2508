/*
 * Records a voice answer and hands it back to the screen that opened it. startSelf launches it for
 * a result, and onCreate binds the views and builds a VoiceRecordPagePresenter. From then on
 * clicks and permission results go to the presenter, which drives the screen back through the
 * VoiceRecordTaskPageContract.View callbacks below (enter, pause, quit, reset, progress, finish).
 * When the presenter reports a finished recording, the RecordAudioInfo is returned under
 * RESULT_KEY_AUDIO_INFO with result code RESULT_STATUS_AUDIO_SUCCESS. The presenter is told about
 * onPause and destroyed in onDestroy.
 */
package com.baidu.eduai.classroom.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.eduai.classroom.task.VoiceRecordTaskPageContract;
import com.baidu.eduai.classroom.task.model.RecordAudioInfo;
import com.baidu.eduai.classroom.task.presenter.TaskDetailEditPagePresenter;
import com.baidu.eduai.classroom.task.presenter.VoiceRecordPagePresenter;
import com.baidu.eduai.classroom.task.util.TimeFormatUtils;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.util.ClickUtil;
import com.baidu.eduai.logger.Logger;

/**
 * 提交语音的页面
 **/
public class VoiceRecordTaskActivity extends BizActivity implements View.OnClickListener,
        VoiceRecordTaskPageContract.View {

    public static final String TAG = "VoiceRecordTaskActivity";

    //结束录音的resultCode
    public static final int RESULT_STATUS_AUDIO_SUCCESS = 16;
    //录音结果对应的KEY值
    public static final String RESULT_KEY_AUDIO_INFO = "audio_info";

    private ImageView mAudioPlayView;//播放按钮
    private SeekBar mAudioPlaySeekBar;
    private ImageView mRecordView;//开始录音按钮

    private TextView mRecordCountTv;
    private ImageView mCancelRecordView;//还原
    private ImageView mFinishRecordView;//完成录音的按钮
    private TextView mRecordHintTv;
    private View mTopPlaceHolderView;

    /**
     * Created in initPresenter during onCreate, and dereferenced by the lifecycle and click
     * methods, so none of them may run before onCreate has finished.
     */
    private VoiceRecordTaskPageContract.Presenter mPresenter;
    private TextView mAudioDurationTv;
    private ImageView mBackView;
    private ImageView mAnimationView;//录音的动画按钮

    private AudioRecordProgressBar mRecordProgress;

    /**
     * Taken from mAnimationView's drawable in initView, started in onEnterRecord and stopped in
     * onPauseRecord. The layout must give that ImageView an AnimationDrawable, or the cast in
     * initView throws.
     */
    private AnimationDrawable animationDrawable;
    private TextView mCancelRecordTipsView;
    private TextView mFinishRecordTipsView;

    /**
     * Precondition: context must be an Activity, because it is cast to start this screen for a
     * result. The reply arrives with TaskDetailEditPagePresenter.REQUEST_CODE_VOICE_RECORD as its
     * request code.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, VoiceRecordTaskActivity.class);
        //跳转至录音Activity的requestCode
        ((Activity) context).startActivityForResult(intent, TaskDetailEditPagePresenter.REQUEST_CODE_VOICE_RECORD);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_classroom_voice_record_layout);
        // Views are bound before compatStatusBar, which uses mTopPlaceHolderView, and before the
        // presenter is built, because every View callback it can call writes to these fields.
        initView();
        compatStatusBar();
        initPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the presenter react to the screen leaving the foreground; what it does then is up
        // to the presenter.
        mPresenter.onActivityPause();
    }

    private void initView() {
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mBackView = (ImageView) findViewById(R.id.ea_classroom_voice_record_top_back);
        mAnimationView = (ImageView) findViewById(R.id.ea_classroom_voice_record_animation);
        mAudioPlayView = (ImageView) findViewById(R.id.ea_classroom_voice_record_play);
        // Playback stays disabled until onPauseRecord enables it.
        mAudioPlayView.setEnabled(false);//刚进来的时候先不可以用
        //播放音频的进度条
        mAudioPlaySeekBar = (SeekBar) findViewById(R.id.ea_classroom_voice_record_play_progress);
        // Returning true consumes every touch, so the user cannot drag the bar; its progress
        // changes only through setProgress in the callbacks below.
        mAudioPlaySeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //播放时的时长
        mAudioDurationTv = (TextView) findViewById(R.id.ea_classroom_voice_play_time);
        animationDrawable = (AnimationDrawable) mAnimationView.getDrawable();
        //重新录音的按钮
        mCancelRecordView = (ImageView) findViewById(R.id.ea_classroom_voice_record_cancel);
        mRecordView = (ImageView) findViewById(R.id.ea_classroom_voice_record_start);
        //录音的时长
        mRecordCountTv = (TextView) findViewById(R.id.ea_classroom_voice_record_time);
        mFinishRecordView = (ImageView) findViewById(R.id.ea_classroom_voice_record_finish);
        mRecordProgress = (AudioRecordProgressBar) findViewById(R.id.ea_classroom_voice_record_progress);
        mRecordHintTv = (TextView) findViewById(R.id.ea_classroom_voice_record_status_hint);
        mFinishRecordTipsView = (TextView) findViewById(R.id.ea_classroom_voice_record_finish_tips);
        mCancelRecordTipsView = (TextView) findViewById(R.id.ea_classroom_voice_record_cancel_tips);
        // Listeners are attached last, after all click targets have been bound.
        initListener();
    }

    //初始化点击事件
    private void initListener() {
        mBackView.setOnClickListener(this);
        mCancelRecordView.setOnClickListener(this);
        mRecordView.setOnClickListener(this);
        mFinishRecordView.setOnClickListener(this);
        mAudioPlayView.setOnClickListener(this);
    }

    private void initPresenter() {
        // The activity is passed both as the context and as the contract view the presenter
        // reports to.
        mPresenter = new VoiceRecordPagePresenter(this, this);
        mPresenter.start();
    }

    private void compatStatusBar() {
        // Below API 21 the content is not laid out under the status bar, so the placeholder view
        // is hidden.
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw under the status bar,
            // which is then made transparent.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and later the light-status-bar flag switches the system icons to a
                // dark colour.
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flag);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // On API 21 and 22 the light flag is unavailable, so the placeholder gets a fixed
            // background colour instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i("---->>>onRequestPermissionsResult hasPermission: requestCode:" + requestCode);
        boolean isAllPermissonGranted = true;
        // Android passes an empty permissions array when a request is interrupted, and that case
        // skips all handling here.
        if (permissions.length > 0) {
            switch (requestCode) {
                case VoiceRecordPagePresenter.REQUEST_RECORDER_PERMISSION_CODE://权限申请
                    // A single denied entry in grantResults blocks the retry. Otherwise the record
                    // click is replayed, so recording starts without a second tap.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isAllPermissonGranted = false;
                        }
                    }
                    if (isAllPermissonGranted) {
                        mPresenter.onRecordClicked();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil.isFastClick() flags are dropped before dispatch.
        if (ClickUtil.isFastClick()) return;
        if (v == mRecordView) {//开始录音
            mPresenter.onRecordClicked();
        } else if (v == mAudioPlayView) {//播放录音
            mPresenter.onPlayRecordClicked();
        } else if (v == mCancelRecordView) {//重新录制
            mPresenter.onCancelRecordClicked();
        } else if (v == mBackView) {//退回
            mPresenter.onCancelRecordClicked();
            finish();
        } else if (v == mFinishRecordView) {//点击确定录音
            mPresenter.onFinishRecordClicked();
        }
    }

    @Override
    public void setPresenter(VoiceRecordTaskPageContract.Presenter presenter) {
    }

    @Override
    public View getView() {
        return null;
    }

    //开始录制
    @Override
    public void onEnterRecord() {
        // Recording state: the record button shows its stop icon and playback is reset and
        // disabled. Cancel and finish, with their tips, stay hidden until onPauseRecord shows them
        // again.
        mRecordHintTv.setText(getString(R.string.ea_classroom_voice_record_pause));
        mRecordView.setImageResource(R.drawable.ea_classroom_voice_record_stop_icon);//改变开始录制的状态
        mAudioPlayView.setImageResource(R.drawable.ea_classroom_audio_play_selector);//播放按钮变回正常的
        mAudioDurationTv.setText("00:00");//播放时长变回来
        mAudioDurationTv.setVisibility(View.INVISIBLE);   //播放时长不显示
        mRecordProgress.setVisibility(View.VISIBLE);//播放录音进度条显示
        mCancelRecordView.setVisibility(View.INVISIBLE);
        mCancelRecordTipsView.setVisibility(View.INVISIBLE);
        mFinishRecordView.setVisibility(View.INVISIBLE);
        mFinishRecordTipsView.setVisibility(View.INVISIBLE);
        mAudioPlaySeekBar.setProgress(0);
        mAudioPlayView.setEnabled(false);
        animationDrawable.start();
    }

    /**
     * Paused state: the record progress bar is hidden, the cancel and finish actions and their
     * tips appear, playback is enabled and the animation stops.
     */
    @Override
    public void onPauseRecord(String durationVal) {
        mRecordHintTv.setText(getString(R.string.ea_classroom_voice_record_continue));
        mRecordProgress.setVisibility(View.INVISIBLE);
        mCancelRecordView.setVisibility(View.VISIBLE);
        mCancelRecordTipsView.setVisibility(View.VISIBLE);
        mFinishRecordView.setVisibility(View.VISIBLE);
        mFinishRecordTipsView.setVisibility(View.VISIBLE);
        mAudioPlayView.setEnabled(true);
        animationDrawable.stop();

    }

    @Override
    public void onRefreshRecordHintTv(String content) {
        mRecordHintTv.setText(content);
    }

    /**
     * Always restores the start-button selector image; enable only decides whether the button can
     * be tapped.
     */
    @Override
    public void onRefreshRecordView(boolean enable) {
        mRecordView.setImageResource(R.drawable.ea_classroom_voice_record_start_bg_selector);
        mRecordView.setEnabled(enable);
    }

    /**
     * Returns to the idle look: start icon, progress cleared and hidden, cancel and finish hidden,
     * and the disabled play icon. Unlike onReset, it leaves the time label, hint text and seek bar
     * as they were.
     */
    @Override
    public void onQuitRecord() {
        mRecordView.setImageResource(R.drawable.ea_classroom_voice_record_start_icon);
        mRecordProgress.setProgress(0);
        mRecordProgress.setVisibility(View.INVISIBLE);
        mAudioPlayView.setEnabled(false);
        mCancelRecordView.setVisibility(View.INVISIBLE);
        mCancelRecordTipsView.setVisibility(View.INVISIBLE);
        mFinishRecordView.setVisibility(View.INVISIBLE);
        mFinishRecordTipsView.setVisibility(View.INVISIBLE);
        mAudioPlayView.setImageResource(R.drawable.ea_classroom_voice_record_play_disable_icon);
    }

    /**
     * The presenter is destroyed before the result is set and the activity finishes; onDestroy
     * then calls destroy again.
     */
    @Override
    public void onFinishRecord(RecordAudioInfo recordAudioInfo) {
        mPresenter.destroy();
        setAudioResult(recordAudioInfo);
        finish();
    }

    /**
     * A custom result code is used rather than RESULT_OK, so the caller must compare against
     * RESULT_STATUS_AUDIO_SUCCESS. This putExtra needs RecordAudioInfo to be Parcelable or
     * Serializable.
     */
    private void setAudioResult(RecordAudioInfo recordAudioInfo) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_AUDIO_INFO, recordAudioInfo);
        setResult(RESULT_STATUS_AUDIO_SUCCESS, intent);
    }

    /**
     * Full reset to the first-open look: time label back to 00:00 and hint back to the initial
     * prompt. The seek bar and record progress are cleared, play is disabled, and cancel and
     * finish are hidden.
     */
    @Override
    public void onReset() {
        mRecordCountTv.setText("00:00");
        mAudioPlayView.setImageResource(R.drawable.ea_classroom_audio_play_selector);
        mAudioPlayView.setEnabled(false);
        mAudioDurationTv.setVisibility(View.INVISIBLE);
        mCancelRecordView.setVisibility(View.INVISIBLE);
        mCancelRecordTipsView.setVisibility(View.INVISIBLE);
        mRecordProgress.setProgress(0);
        mRecordProgress.setVisibility(View.INVISIBLE);
        mRecordView.setImageResource(R.drawable.ea_classroom_voice_record_start_icon);
        mRecordHintTv.setText(getString(R.string.ea_classroom_voice_record));
        mAudioPlaySeekBar.setProgress(0);
        mFinishRecordView.setVisibility(View.INVISIBLE);
        mFinishRecordTipsView.setVisibility(View.INVISIBLE);

    }

    /**
     * The same second count drives both the label and the progress bar. For example, 75 sets the
     * bar's progress to 75 and the label to TimeFormatUtils.formatCountdown(75).
     */
    @Override
    public void onRecordProgressUpdate(int timeKeepSec) {
        String leftTime = TimeFormatUtils.formatCountdown(timeKeepSec);
        mRecordCountTv.setText(leftTime);
        mRecordProgress.setProgress(timeKeepSec);
    }

    /**
     * Only reveals the play-time label; its text is written by onPlayProgressUpdate.
     */
    @Override
    public void onUpdatePlayDuration(String duration) {
        mAudioDurationTv.setVisibility(View.VISIBLE);
    }

    /**
     * The label shows currentSec formatted by TimeFormatUtils.formatCountdown, while the seek bar
     * is set to secSum.
     */
    @Override
    public void onPlayProgressUpdate(int currentSec, int secSum) {
        mAudioDurationTv.setText(TimeFormatUtils.formatCountdown(currentSec));
        mAudioPlaySeekBar.setProgress(secSum);
    }

    @Override
    public void onRefreshPlayView(boolean isPlaying) {
        // Shows the pause icon while playing and the play icon otherwise.
        mAudioPlayView.setImageResource(isPlaying ? R.drawable.ea_classroom_voice_record_pause_icon : R.drawable.ea_classroom_voice_record_play_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter however the screen closes: back, finish, or the system.
        mPresenter.destroy();
    }
}
