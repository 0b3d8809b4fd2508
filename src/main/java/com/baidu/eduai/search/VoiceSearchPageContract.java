/*
 * Pairs a voice search view and presenter: the presenter receives user actions (start listening,
 * manual stop, retry, denied permission), while the view receives speech start and end, partial
 * and final text, recognition state, voice, search-ready and network error callbacks.
 */
package com.baidu.eduai.search;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;

/**
 * Voice Search Page Contract
 * 语音搜索页面Contract
 */
public class VoiceSearchPageContract {

    public interface VoiceSearchView extends IView<VoiceSearchPresenter> {

        void onSpeakStart();

        void onPartialResult(String text);

        void onResult(String text);

        void onSpeakEnd();

        void unRecognition();

        void inRecognition();

        void onVoiceLaud();

        void onVoiceQuite();

        void onSearchReady();

        void onSearchRestart();

        void onNetError();
    }

    public interface VoiceSearchPresenter extends IPresenter {
        void onStartListening();

        void onManualStop();

        void onRetry();

        void onPermissionDenied();
    }
}
