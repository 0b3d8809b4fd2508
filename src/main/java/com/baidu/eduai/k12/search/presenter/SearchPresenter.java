/*
 * Drives voice search by checking the record-audio permission, starting the speech SDK's asr event
 * manager and turning the SDK's events into calls on the voice search view. onStartListening leads
 * to startVoiceRecognition once permission is held. The SDK then calls onEvent, which stores
 * partial and final text in mLatestResult and mFinalResult and tracks running recognition in
 * mIsInRecognition. onManualStop reads that flag to choose between stopping and retrying, and
 * onRetry allows a restart only when more than one second has passed since the last one. destroy
 * stops recognition and unregisters this listener.
 */
package com.baidu.eduai.k12.search.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.baidu.eduai.k12.search.VoiceSearchPageContract;
import com.baidu.eduai.k12.search.model.RecognitionResult;
import com.baidu.eduai.k12.search.model.Volume;
import com.baidu.eduai.k12.widgets.dialog.LoginReminderDialog;
import com.baidu.eduai.logger.Logger;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter implements VoiceSearchPageContract.VoiceSearchPresenter,
        EventListener {
    private static final String TAG = "SearchPresenter";
    /**
     * Thresholds for the asr.volume value in onEvent: above 30 calls onVoiceLaud, below 15 calls
     * onVoiceQuite, and values from 15 to 30 inclusive call neither.
     */
    private static final int RMS_LOUD = 30;
    private static final int RMS_QUITE = 15;

    private Context mContext;
    private VoiceSearchPageContract.VoiceSearchView mViewController;

    private int mLastVolume = 0;

    private EventManager voiceEventManager;
    /**
     * Latest partial text, shown by onPartialResult as it arrives; onError with code 1 or 7 shows
     * it as the result.
     */
    String mLatestResult = "";
    /**
     * Text from the last final-type asr.partial event, reported when asr.finish arrives with error
     * 0.
     */
    String mFinalResult = "";
    private String mStartEvent;
    private String mStartJson;
    /**
     * Set on each asr.partial event and cleared on asr.finish, asr.end, asr.error and asr.exit;
     * onManualStop uses it to decide whether a tap stops or restarts.
     */
    private boolean mIsInRecognition;

    /**
     * Time of the last restart accepted by onRetry; it starts at 0, so the first retry always
     * passes.
     */
    private long mLastRetryTime = 0;

    public SearchPresenter(Context context, VoiceSearchPageContract.VoiceSearchView searchResultView) {
        mContext = context;
        mViewController = searchResultView;
    }

    @Override
    public void start() {
        onStartListening();
    }

    @Override
    public void destroy() {
        // The manager is created lazily in startVoiceRecognition, so it is null if recognition
        // never started.
        if (voiceEventManager != null) {
            voiceEventManager.send("asr.stop", null, null, 0, 0);
            voiceEventManager.unregisterListener(this);
        }
    }

    @Override
    public void onStartListening() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Below API 23 recognition starts directly. From API 23 a missing grant triggers a
            // runtime request with request code 1 instead of starting, and the cast requires
            // mContext to be an Activity.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Logger.d(TAG, "request Permission");
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                startVoiceRecognition();
            }
        } else {
            startVoiceRecognition();
        }
    }

    @Override
    public void onPermissionDenied() {
        LoginReminderDialog.Builder builder = new LoginReminderDialog.Builder(mContext);
        builder.setMessage("百度智慧大脑需要获取录音权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Opens this app's page in system settings, addressed by a package URI
                        // built from the context's package name, so the user can grant the
                        // microphone permission there.
                        Intent intent = new Intent()
                                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", SearchPresenter.this.mContext.getPackageName(), null));
                        mContext.startActivity(intent);
                    }
                });
        builder.create().show();
    }

    @Override
    public void onManualStop() {
        // While recognition is running, a tap ends listening. Otherwise it restarts through
        // onRetry, and the view is told of the restart even when onRetry skips it inside the
        // one-second window.
        if (mIsInRecognition) {
            stop();
        } else {
            Logger.d(TAG, "retry");
            onRetry();
            mViewController.onSearchRestart();
        }
    }

    public void onError(int code) {
        Logger.d(TAG, "recognition error : " + code);
        // Codes 1 and 7 fall back to showing the last partial text, codes 3, 6 and 8 report no
        // recognition, and any other code is only logged.
        switch (code) {
            case 1:
            case 7:
                mViewController.onResult(mLatestResult);
                break;
            case 8:
            case 6:
            case 3:
                mViewController.unRecognition();
                break;
        }
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if ("asr.ready".equals(name)) {
            Logger.d(TAG, "asr ready");
        } else if ("asr.begin".equals(name)) {
            Logger.d(TAG, "asr begin");
        } else if ("asr.volume".equals(name)) {
            // A new Gson parses each volume event's params into Volume, and only the volume field
            // is read.
            Gson gson = new Gson();
            Volume volume = gson.fromJson(params, Volume.class);
            if (volume.volume > RMS_LOUD) {
                mViewController.onVoiceLaud();
            } else if (volume.volume < RMS_QUITE) {
                mViewController.onVoiceQuite();
            }
            mLastVolume = volume.volume;
        } else if ("asr.finish".equals(name)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int error = jsonObject.optInt("error");
                Logger.d(TAG, "result array");
                // With error 0, the final text is shown only if a final-type partial event has set
                // it. A nonzero error reports no recognition. A JSON parse failure is only logged,
                // and mIsInRecognition is still cleared after the try block.
                if (error == 0) {
                    if (!TextUtils.isEmpty(mFinalResult)) {
                        Logger.d(TAG, "final result" + mFinalResult);
                        mViewController.onResult(mFinalResult);
                    }
                } else {
                    Logger.d(TAG, "un _re");
                    mViewController.unRecognition();
                }

            } catch (JSONException e) {
                Logger.d(TAG, "error");
                e.printStackTrace();
            }
            mIsInRecognition = false;
        } else if ("asr.partial".equals(name)) {
            mIsInRecognition = true;
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Final-type text is only stored, to be reported on asr.finish, while partial-type
                // text is stored and shown at once. Any exception is caught and printed, so one
                // malformed event does not escape onEvent.
                if (RecognitionResult.RESULT_TYPE_FINAL.equals(jsonObject.optString("result_type"))) {
                    mFinalResult = jsonObject.optString("best_result");
                }
                if (RecognitionResult.RESULT_TYPE_PARTIAL.equals(jsonObject.optString("result_type"))) {
                    mLatestResult = jsonObject.optString("best_result");
                    mViewController.onPartialResult(mLatestResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("asr.end".equals(name)) {
            Logger.d(TAG, "asr end");
            mIsInRecognition = false;
            // End of speech moves the view from its listening state to its recognizing state while
            // the final result is awaited.
            mViewController.onSpeakEnd();
            mViewController.inRecognition();
        } else if ("asr.error".equals(name)) {
            Logger.d(TAG, "error callback");
            mIsInRecognition = false;
            Gson gson = new Gson();
            RecognitionResult result = gson.fromJson(params, RecognitionResult.class);
            int errorCode = result.error;
            // Only these codes report no recognition to the view; any other code just clears the
            // running flag.
            if (errorCode == 8001 || errorCode == 3 || errorCode == 1 || errorCode == 6 || errorCode == 7) {
                mViewController.unRecognition();
            }
        } else if ("asr.exit".equals(name)) {
            Logger.d(TAG, "exit callback");
            mIsInRecognition = false;
        }
    }

    public void startVoiceRecognition() {
        // The manager is created and registered once and reused by later starts. The start event
        // and its JSON are also built once, requesting volume events, dnn voice-activity detection
        // and the given pid.
        if (voiceEventManager == null) {
            voiceEventManager = EventManagerFactory.create(mContext, "asr");
            voiceEventManager.registerListener(this);
        }
        mViewController.onSearchReady();
        if (TextUtils.isEmpty(mStartEvent)) {
            Map<String, Object> startParams = new LinkedHashMap<String, Object>();
            mStartEvent = "asr.start";
            startParams.put("accept-audio-volume", true);
            startParams.put("vad", "dnn");
            startParams.put("pid", 1536);
            mStartJson = new JSONObject(startParams).toString();
        }
        // Clearing mFinalResult before sending asr.start keeps final text from an earlier session
        // out of the next asr.finish.
        mFinalResult = "";
        voiceEventManager.send(mStartEvent, mStartJson, null, 0, 0);
    }

    @Override
    public void onRetry() {
        // For example, taps at 0 ms and 600 ms start listening once, and a tap at 1200 ms is more
        // than 1000 ms after the accepted one, so it starts again.
        long now = System.currentTimeMillis();
        if (now - mLastRetryTime > 1000) {
            mLastRetryTime = now;
            onStartListening();
        }
    }

    public void stop() {
        // Unlike destroy, this leaves the listener registered, so later SDK events still reach
        // onEvent.
        if (voiceEventManager != null) {
            voiceEventManager.send("asr.stop", null, null, 0, 0);
        }
    }
}
