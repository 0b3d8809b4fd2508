/*
 * Drives voice search. It checks the record-audio permission, starts recognition on a speech
 * EventManager created on first use, and receives that engine's events in onEvent, since this
 * class is the registered listener. Events become view calls: volume readings turn into loud or
 * quiet cues, partial text is shown live, and the final text is delivered when recognition
 * finishes. mIsInRecognition is set by partial events and cleared by end, finish, error and exit,
 * and it decides whether onManualStop stops the session or starts listening again. destroy stops
 * the engine and unregisters this listener.
 */
package com.baidu.eduai.colleges.search.presenter;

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

import com.baidu.eduai.colleges.search.VoiceSearchPageContract;
import com.baidu.eduai.colleges.search.model.RecognitionResult;
import com.baidu.eduai.colleges.search.model.Volume;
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

public class SearchPresenter implements VoiceSearchPageContract.VoiceSearchPresenter, EventListener {
    private static final String TAG = SearchPresenter.class.getSimpleName();
    /**
     * Readings above RMS_LOUD trigger onVoiceLaud and readings below RMS_QUITE trigger
     * onVoiceQuite. Values from 15 to 30 inclusive trigger neither, so the last cue stays.
     */
    private static final int RMS_LOUD = 30;
    private static final int RMS_QUITE = 15;
    private VoiceSearchPageContract.VoiceSearchView mViewController;
    private Context mContext;
    private EventManager voiceEventManager;
    private int mLastVolume = 0;
    /**
     * mLatestResult holds the newest partial text. mFinalResult holds the final text and is reset
     * to empty on every start, so a result from an earlier session is never resent.
     */
    String mLatestResult = "";
    String mFinalResult = "";
    private boolean mIsInRecognition;
    /**
     * Wall-clock time in milliseconds of the last retry that onRetry accepted, used to drop
     * repeats within one second.
     */
    private long mLastRetryTime = 0;
    /**
     * The start event name and its JSON parameters are built once, on the first start, and reused
     * for every later start.
     */
    private String mStartJson;
    private String mStartEvent;

    public SearchPresenter(Context activityContext, VoiceSearchPageContract.VoiceSearchView viewController) {
        mContext = activityContext;
        mViewController = viewController;
    }

    @Override
    public void start() {
        onStartListening();
    }

    @Override
    public void destroy() {
        // The manager stays null if recognition never started, so destroy is safe to call before
        // start.
        if (voiceEventManager != null) {
            voiceEventManager.send("asr.stop", null, null, 0, 0);
            voiceEventManager.unregisterListener(this);
        }
    }


    @Override
    public void onStartListening() {
        // Runtime permission checks apply only from API 23, so older devices start recognition
        // directly. When permission is missing, the request goes to the hosting Activity with
        // request code 1 and recognition does not start in this call. mContext must therefore be
        // an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Logger.d(SearchPresenter.TAG, "request Permission");
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}
                        , 1);
            } else {

                startVoiceRecognition();
            }
        } else {
            startVoiceRecognition();
        }

    }

    @Override
    public void onPermissionDenied() {
        // Explains why recording permission is needed. Cancel only dismisses the dialog; the
        // positive button opens this app's system details page, addressed by a package URI built
        // from the context's package name.
        LoginReminderDialog.Builder builder = new LoginReminderDialog.Builder(
                mContext);
        builder.setMessage("示例应用需要获取录音权限").setNegativeButton(
                "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(
                "去设置",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent()
                                .setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(
                                        Uri.fromParts("package",
                                                mContext.getPackageName(), null));
                        mContext.startActivity(intent);
                    }
                });

        LoginReminderDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onManualStop() {
        // While recognizing, the button ends the session. Otherwise it retries and tells the view
        // to restart even when onRetry throttles the retry. For example, two taps 500 ms apart
        // after a session ends both call onSearchRestart, but only the first restarts listening.
        if(mIsInRecognition) {
            stop();
        }
        else {
            Logger.d(SearchPresenter.TAG, "retry");
            onRetry();
            mViewController.onSearchRestart();

        }
    }

    /**
     * Maps numeric codes to view calls: 3, 6 and 8 report no recognition, 1 and 7 show the last
     * partial text, and any other code is ignored.
     */
    public void onError(int error) {
        Logger.d(SearchPresenter.TAG, "recognition error : " + error);
        switch (error) {
            case 3:
            case 6:
            case 8:
                mViewController.unRecognition();
                break;
            case 1:
            case 7:
                mViewController.onResult(mLatestResult);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if ("asr.ready".equals(name)) {
            Logger.d(SearchPresenter.TAG, "asr ready");
            // 引擎就绪，可以说话
        } else if ("asr.begin".equals(name)) {
            // 识别开始
            Logger.d(SearchPresenter.TAG, "asr begin");
        } else if ("asr.volume".equals(name)) {
            // 音量输出事件
            Gson gson = new Gson();
            // Gson parses the volume payload. The reading is stored in mLastVolume whichever band
            // it falls in.
            Volume volume = gson.fromJson(params, Volume.class);
            if (volume.volume > RMS_LOUD) {
                mViewController.onVoiceLaud();
            } else if (volume.volume < RMS_QUITE) {
                mViewController.onVoiceQuite();
            }
            mLastVolume = volume.volume;
        } else if ("asr.finish".equals(name)) {
            // 语音识别完成
            try {
                JSONObject jsonObject = new JSONObject(params);
                // optInt returns 0 when the key is missing, so a payload without "error" counts as
                // success. On success with an empty mFinalResult, nothing is sent to the view. The
                // flag below is cleared even if parsing throws.
                int error = jsonObject.optInt("error");

                Logger.d(SearchPresenter.TAG, "result array");
                if (error == 0) {
                    if (!TextUtils.isEmpty(mFinalResult)) {
                        Logger.d(SearchPresenter.TAG, "final result" + mFinalResult);
                        mViewController.onResult(mFinalResult);
                    }

                } else {
                    Logger.d(SearchPresenter.TAG, "un _re");
                    mViewController.unRecognition();
                }


            } catch (JSONException e) {
                Logger.d(SearchPresenter.TAG, "error");
                e.printStackTrace();
            }
            mIsInRecognition = false;
        } else if ("asr.partial".equals(name)) {
            // Any partial event marks the session active. Final text is only stored here and is
            // delivered on asr.finish, while partial text is shown and remembered at once.
            mIsInRecognition = true;
            try {
                JSONObject jsonObject = new JSONObject(params);
                if("final_result".equals(jsonObject.optString("result_type"))){
                    mFinalResult = jsonObject.optString("best_result");

                }
                if ("partial_result".equals(jsonObject.optString("result_type"))) {
                    mLatestResult = jsonObject.optString("best_result");
                    mViewController.onPartialResult(mLatestResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("asr.end".equals(name)) {
            Logger.d(SearchPresenter.TAG, "asr end");
            // Speech has ended but the final result may still be pending, so the view switches to
            // its recognizing state.
            mIsInRecognition = false;
            mViewController.onSpeakEnd();
            mViewController.inRecognition();


        } else if ("asr.error".equals(name)) {
            // 识别错误事件
            Logger.d(SearchPresenter.TAG, "error callback");
            mIsInRecognition = false;
            Gson gson = new Gson();
            // Codes 1, 3, 6, 7 and 8001 report no recognition. Any other code only clears the
            // active flag.
            RecognitionResult result = gson.fromJson(params, RecognitionResult.class);
            int errorCode = result.error;
            switch (errorCode) {
                case 1:
                case 3:
                case 6:
                case 7:
                case 8001:
                    mViewController.unRecognition();
                    break;
                default:
                    break;
            }

        }else if("asr.exit".equals(name)){
            Logger.d(SearchPresenter.TAG, "exit callback");
            mIsInRecognition = false;
        }
    }

    public void startVoiceRecognition(){
        // The manager is created and this listener registered only once; later starts reuse both.
        // The view is marked ready before the start event is sent.
        if (voiceEventManager == null) {
            voiceEventManager = EventManagerFactory.create(mContext, "asr");
            voiceEventManager.registerListener(this);
        }
        mViewController.onSearchReady();
        mFinalResult = "";

        // 发送开始事件开始识别
        if (TextUtils.isEmpty(mStartEvent)) {
            // Volume events are requested so the loud and quiet cues receive data. LinkedHashMap
            // keeps the keys in insertion order in the generated JSON.
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            mStartEvent = "asr.start";
            params.put("accept-audio-volume", true);
            params.put("vad", "dnn");
            params.put("pid", 1536);
            mStartJson = new JSONObject(params).toString();
        }
        voiceEventManager.send(mStartEvent, mStartJson, null, 0, 0);
    }

    @Override
    public void onRetry() {
        long time = System.currentTimeMillis();
        // Example: with the last retry at 3500, a retry at 5000 is accepted because 1500 > 1000,
        // and a retry at 5800 is ignored because the gap is only 800.
        if(time - mLastRetryTime > 1000) {
            mLastRetryTime = time;
            onStartListening();
        }

    }

    public void stop() {
        // Only sends the stop event. Unlike destroy, it keeps this listener registered.
        if (voiceEventManager != null) {
            voiceEventManager.send("asr.stop", null, null, 0, 0);
        }
    }
}
