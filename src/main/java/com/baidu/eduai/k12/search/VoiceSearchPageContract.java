/*
 * Splits voice search into a presenter driven by user actions (starting, manual stop, retry,
 * denied permission) and a view that receives recognition progress: partial and final text,
 * readiness, speech start and end, restarts and network errors.
 */
package com.baidu.eduai.k12.search;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

public class VoiceSearchPageContract {
    public interface VoiceSearchPresenter extends IPresenter {
        void onManualStop();

        void onPermissionDenied();

        void onStartListening();

        void onRetry();
    }

    public interface VoiceSearchView extends IView<VoiceSearchPresenter> {

        void onPartialResult(String text);

        void onResult(String result);

        void onSearchReady();

        void onSpeakStart();

        void onSpeakEnd();

        void onSearchRestart();

        void inRecognition();

        void unRecognition();

        void onVoiceQuite();

        void onVoiceLaud();

        void onNetError();
    }
}
