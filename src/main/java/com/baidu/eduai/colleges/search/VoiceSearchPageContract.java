/*
 * Declares the voice search presenter, which the page drives to start listening, stop manually,
 * retry or report a denied permission. It also declares the view, which receives partial and final
 * result strings along with signals for readiness, voice, speech, recognition, network and restart
 * state.
 */
package com.baidu.eduai.colleges.search;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

public class VoiceSearchPageContract {

    public interface VoiceSearchPresenter extends IPresenter {
        void onPermissionDenied();

        void onStartListening();

        void onManualStop();

        void onRetry();
    }

    public interface VoiceSearchView extends IView<VoiceSearchPresenter> {
        void onSearchReady();

        void onResult(String result);

        void onPartialResult(String partialResult);

        void onVoiceLaud();

        void onVoiceQuite();

        void onNetError();

        void onSpeakStart();

        void onSpeakEnd();

        void inRecognition();

        void unRecognition();

        void onSearchRestart();
    };
}
