/*
 * Defines the view–presenter contract for the voice recording page. The presenter takes the
 * record, cancel, play and finish clicks and the activity pause. The view receives recording and
 * playback progress, hint and duration text, and the finished RecordAudioInfo.
 */
package com.baidu.eduai.classroom.task;

import com.baidu.eduai.classroom.task.model.RecordAudioInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

/**
 * 语音录制任务页契约类。
 */
public class VoiceRecordTaskPageContract {
    public interface View extends IView<Presenter> {

        void onRecordProgressUpdate(int progress);

        void onUpdatePlayDuration(String duration);

        void onFinishRecord(RecordAudioInfo recordAudioInfo);

        void onRefreshRecordView(boolean restart);

        void onRefreshRecordHintTv(String str);

        void onEnterRecord();

        void onPauseRecord(String time);

        void onRefreshPlayView(boolean play);

        /**
         * Playback progress comes with a duration, unlike recording progress above, which sends
         * one value.
         */
        void onPlayProgressUpdate(int progress, int duration);

        void onReset();

        void onQuitRecord();
    }

    public interface Presenter extends IPresenter {
        void onRecordClicked();

        void onCancelRecordClicked();

        void onPlayRecordClicked();

        void onActivityPause();

        void onFinishRecordClicked();
    }
}
