/*
 * Drives voice search: it checks the record-audio permission, starts the speech SDK's "asr"
 * EventManager with a fixed JSON configuration, and turns its events into view callbacks.
 * onStartListening checks the runtime permission and calls startVoiceRecognition, which creates
 * the manager on first use and registers this object as its listener. onEvent then updates volume
 * feedback, partial text, the final result and the mIsInRecognition flag. onManualStop either
 * sends asr.stop while recognition is active or restarts listening through the throttled onRetry.
 * destroy stops the engine and unregisters the listener.
 */
package com.baidu.eduai.search.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.search.VoiceSearchPageContract;
import com.baidu.eduai.search.model.RecognitionResult;
import com.baidu.eduai.search.model.Volume;
import com.baidu.eduai.widgets.dialog.LoginReminderDialog;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音搜索Presenter
 */
public class SearchPresenter implements VoiceSearchPageContract.VoiceSearchPresenter, EventListener {
    private static final String TAG = "SearchPresenter";
    /**
     * Volume readings above RMS_LOUD call onVoiceLaud and readings below RMS_QUITE call
     * onVoiceQuite; values from 15 to 30 inclusive trigger neither callback.
     */
    private static final int RMS_LOUD = 30;
    private static final int RMS_QUITE = 15;
    private Context mContext;
    private int mLastVolume = 0;
    private VoiceSearchPageContract.VoiceSearchView mViewController;
    private EventManager voiceEventManager;
    private String mStartEvent;
    private String mStartJson;
    /**
     * Set true by each asr.partial event and cleared by asr.finish, asr.end, asr.error and
     * asr.exit; onManualStop reads it to choose between stopping and retrying.
     */
    private boolean mIsInRecognition;
    /**
     * mLatestResult holds the newest partial_result text, which onError codes 1 and 7 use as the
     * answer; mFinalResult holds the final_result text and is cleared before every start.
     */
    String mLatestResult = "";
    String mFinalResult = "";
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
        // The null check covers destroy being called before any start, when no EventManager has
        // been created yet.
        if (voiceEventManager != null) {
            voiceEventManager.send("asr.stop", null, null, 0, 0);
            voiceEventManager.unregisterListener(this);
        }
    }

    @Override
    public void onStartListening() {
        // Before Android M, permissions are granted at install time, so recognition starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // On this path recognition is not started; the request outcome is delivered to the
                // Activity. mContext must be an Activity, or the cast throws ClassCastException.
                Logger.d(TAG, "request Permission");
                //申请录音权限
                ((Activity) mContext).requestPermissions(
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        1);//1是申请权限的状态码
            } else {//有权限直接开始识别
                startVoiceRecognition();
            }
        } else {//否则直接开始识别
            startVoiceRecognition();
        }
    }

    @Override
    public void onPermissionDenied() {
        // The positive button opens the system app-details settings screen for this package, where
        // the user can grant the microphone permission by hand.
        LoginReminderDialog.Builder builder = new LoginReminderDialog.Builder(mContext);
        builder.setMessage("百度智慧大脑需要获取录音权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent()
                                .setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        mContext.startActivity(intent);
                    }
                });
        builder.create().show();
    }

    @Override
    public void onManualStop() {
        // With no recognition active, the same button works as a retry, and the view is told the
        // search restarted even when onRetry skipped the restart because of its one-second
        // throttle.
        if (mIsInRecognition) {
            stop();
        } else {
            Logger.d(TAG, "retry");
            onRetry();
            mViewController.onSearchRestart();
        }
    }

    /**
     * Codes 1 and 7 show the latest partial text as the result, codes 3, 6 and 8 report
     * unrecognized speech, and any other code is only logged.
     */
    public void onError(int error) {
        Logger.d(TAG, "recognition error : " + error);
        switch (error) {
            case 1:
            case 7:
                mViewController.onResult(mLatestResult);
                break;
            case 3:
            case 6:
            case 8:
                mViewController.unRecognition();
                break;
        }
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if ("asr.ready".equals(name)) {
            Logger.d(TAG, "asr ready");
        } else if ("asr.begin".equals(name)) {
            //开始接收说话
            Logger.d(TAG, "asr begin");

        } else if ("asr.volume".equals(name)) {
            // params is a JSON object parsed into Volume; only its volume field is read to choose
            // the loud or quiet feedback.
            Gson gson = new Gson();
            Volume volume = gson.fromJson(params, Volume.class);
            if (volume.volume > RMS_LOUD) {
                mViewController.onVoiceLaud();
            } else if (volume.volume < RMS_QUITE) {
                mViewController.onVoiceQuite();
            }
            mLastVolume = volume.volume;
        } else if ("asr.finish".equals(name)) {
            // With error 0, the view gets mFinalResult only if a final_result was captured; an
            // empty final result produces no callback. Any nonzero error reports unrecognized
            // speech. The flag is cleared even if parsing throws.
            try {
                JSONObject jsonObject = new JSONObject(params);
                int error1 = jsonObject.optInt("error");
                Logger.d(TAG, "result array");

                if (error1 == 0) {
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
            // final_result only stores best_result for asr.finish to deliver, while partial_result
            // is also pushed to the view at once. Example: partial "hel", then final "hello": the
            // view shows "hel" live, then onResult("hello") on finish.
            mIsInRecognition = true;
            try {
                JSONObject jsonObject = new JSONObject(params);
                if ("final_result".equals(jsonObject.optString("result_type"))) {
                    //最终识别结果
                    mFinalResult = jsonObject.optString("best_result");
                }
                if ("partial_result".equals(jsonObject.optString("result_type"))) {
                    //临时识别结果
                    mLatestResult = jsonObject.optString("best_result");
                    mViewController.onPartialResult(mLatestResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("asr.end".equals(name)) {
            // At end of speech the view switches from listening to the recognizing state while the
            // engine is still producing the final result.
            Logger.d(TAG, "asr end");
            mIsInRecognition = false;
            mViewController.onSpeakEnd();
            mViewController.inRecognition();
        } else if ("asr.error".equals(name)) {
            //识别错误
            Logger.d(TAG, "error callback");
            mIsInRecognition = false;

            Gson gson = new Gson();
            RecognitionResult result = gson.fromJson(params, RecognitionResult.class);

            // Only the listed codes report unrecognized speech to the view; any other code just
            // clears the recognition flag.
            int errorCode = result.error;
            if (errorCode == 8001 || errorCode == 3 || errorCode == 1 || errorCode == 6 || errorCode == 7) {
                mViewController.unRecognition();
            }
        } else if ("asr.exit".equals(name)) {
            //识别结束
            Logger.d(TAG, "exit callback");
            mIsInRecognition = false;
        }
    }

    public void startVoiceRecognition() {
        // The manager is created once and reused across retries, and the listener is registered
        // only here, so destroy's unregister pairs with this single registration.
        if (voiceEventManager == null) {
            voiceEventManager = EventManagerFactory.create(mContext, "asr");
            //注册自己的输出事件类
            voiceEventManager.registerListener(this); //  EventListener 中 onEvent方法
        }

        //启用识别
        mViewController.onSearchReady();
        // The start parameters are built once and cached in mStartEvent and mStartJson: volume
        // events on, "dnn" voice activity detection and pid 1536, serialized in insertion order
        // through the LinkedHashMap.
        if (TextUtils.isEmpty(mStartEvent)) {
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            String event = null;
            event = "asr.start";
            mStartEvent = event;
            params.put("accept-audio-volume", true);
            params.put("vad", "dnn");
            params.put("pid", 1536);
            mStartJson = new JSONObject(params).toString();
        }
        // Clearing mFinalResult before sending start keeps the text of a previous utterance from
        // being delivered by the next asr.finish.
        mFinalResult = "";
        voiceEventManager.send(mStartEvent, mStartJson, null, 0, 0);
    }

       @Override
       public void onRetry() {
            // Retries within 1000 ms of the last accepted one are ignored. Example: after a retry
            // at t=4500, a retry at t=5000 does nothing, while one at t=5600 restarts listening
            // and becomes the new reference time.
            long time = System.currentTimeMillis();
            //小于1秒不进行操作
            if (time - mLastRetryTime > 1000) {
                mLastRetryTime = time;
                onStartListening();
            }
       }

       /**
        * Only asr.stop is sent; the listener stays registered, so later engine events still reach
        * onEvent.
        */
       public void stop() {
        // 发送停止事件停止录音
            if (voiceEventManager != null) {
                voiceEventManager.send("asr.stop", null, null, 0, 0);
            }
       }
}
