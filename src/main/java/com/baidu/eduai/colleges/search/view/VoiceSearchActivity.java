/*
 * Presents a full-screen voice search page and turns speech recognition callbacks from a presenter
 * into visual states. onCreate makes the status bar transparent, looks up the views, then creates
 * and starts a SearchPresenter, which drives the page through the VoiceSearchView callbacks:
 * ready, speech start and end, recognition in progress, partial and final results, failures and
 * loudness changes. Several callbacks first check the network and show a network error panel
 * instead when it is down. A non-empty final result closes this page and opens
 * SearchResultActivity with the keyword. Microphone permission results are passed to the
 * presenter, and the close button, back key and onDestroy all call its destroy.
 */
package com.baidu.eduai.colleges.search.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.search.VoiceSearchPageContract;
import com.baidu.eduai.colleges.search.presenter.SearchPresenter;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.NetUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.k12.widgets.WaveView;

public class VoiceSearchActivity extends FragmentActivity implements VoiceSearchPageContract.VoiceSearchView, View.OnClickListener{

    private static final String TAG = "SearchActivity";

    VoiceSearchPageContract.VoiceSearchPresenter mVoiceSearchPresenter;

    ImageView mCircleImg;
    ImageView mCircleMicImg;
    ImageView mCircleGifImg;
    WaveView mWaveView;
    ImageView mCircleRingImg;
    ImageView mCloseImg;

    TextView mTitle1;
    TextView mTitle2;

    TextView mErrorTv;

    View mSuggestion;

    View mNetErrorTv;

    View mNetErrorContainer;

    /**
     * Frame animation taken from mCircleGifImg's drawable in initUI, so the layout must give that
     * view an AnimationDrawable or the cast fails; it is started each time the animated circle
     * replaces the static microphone.
     */
    AnimationDrawable animationDrawable;

    /**
     * Created on the first inRecognition call and reused after that; stopInRecognitionAnimation
     * cancels it and hides the ring it spins.
     */
    private ObjectAnimator mRecognitionAnimator;


    private TextView mSuggestion1;
    private TextView mSuggestion2;
    private TextView mSuggestion3;
    private TextView mSuggestion4;

    public static final String RESULT_PARAM = "result_param";

    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 101;


    // 请求参数：来源于搜索结果页
    public static final String FROM_SEARCH_RESULT = "fromSearchResult";

    /**
     * 这个字段用来判断是否从搜索结果页面而来
     */
    private boolean mIsFromSearchResultActivity;

    /**
     * 从搜索结果页面启动VoiceSearchActivity      添加FROM_SEARCH_RESULT请求参数标记
     */
    public static void startSelf(Context context) {
        // The extra marks the launch as coming from the result page, which initUI reads back into
        // mIsFromSearchResultActivity.
        Intent intent = new Intent(context, VoiceSearchActivity.class);
        intent.putExtra(FROM_SEARCH_RESULT, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before the layout is inflated; initUI then pushes the
        // close button down by the status bar height to match.
        initStatusBar();
        setContentView(R.layout.ea_colleges_voice_search);

        initUI();

        // The presenter is started only after every view is looked up, so any callback it makes
        // finds the views it touches already set.
        initPresenter();

    }

    private void initUI() {

        mNetErrorContainer = findViewById(R.id.voice_search_result_net_error_container);
        mErrorTv = (TextView) findViewById(R.id.voice_search_error_tv);
        mNetErrorTv = (TextView) findViewById(R.id.voice_search_net_error_tv);
        mTitle1 = (TextView) findViewById(R.id.voice_search_title1);
        mTitle2 = (TextView) findViewById(R.id.voice_search_title2);

        mCircleImg = (ImageView) findViewById(R.id.voice_search_circle);
        mCircleImg.setOnClickListener(this);

        mCircleMicImg = (ImageView) findViewById(R.id.voice_search_micro);
        mCircleGifImg = (ImageView) findViewById(R.id.voice_search_circle_gif);
        animationDrawable = (AnimationDrawable) mCircleGifImg.getDrawable();

        mWaveView = (WaveView) findViewById(R.id.voice_search_circle_wave);
        // The dimensions are widths and are halved to get radii, so a 200px initial width gives a
        // 100px starting radius.
        mWaveView.setInitialRadius(getResources().getDimension(R.dimen.ea_voice_recognition_wave_initial_width)/2);
        mWaveView.setMaxRadius(getResources().getDimension(R.dimen.ea_voice_recognition_wave_max_width)/2);
        mWaveView.setColor(getResources().getColor(R.color.voice_recognition_wave_color));
        mWaveView.setInterpolator( null);

        mCircleRingImg = (ImageView) findViewById(R.id.voice_search_circle_recognition);
        mCloseImg = (ImageView) findViewById(R.id.voice_search_close_iv);
        mCloseImg.setOnClickListener(this);
        // Only on API 21 and up does initStatusBar let content draw under the status bar, so only
        // there does the close button need the extra top margin to stay clear of it.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mCloseImg.getLayoutParams();
            layoutParams.topMargin += getResources().getDimensionPixelOffset(R.dimen.ea_status_bar_height);
            mCloseImg.setLayoutParams(layoutParams);
        }

        mSuggestion = findViewById(R.id.ea_voice_search_suggestion);
        mSuggestion1 = (TextView) findViewById(R.id.voice_search_title_suggestion_1);
        mSuggestion2 = (TextView) findViewById(R.id.voice_search_title_suggestion_2);
        mSuggestion3 = (TextView) findViewById(R.id.voice_search_title_suggestion_3);
        mSuggestion4 = (TextView) findViewById(R.id.voice_search_title_suggestion_4);

        updateSuggestionText();

        // False when the page was started without startSelf, because the extra is then absent.
        mIsFromSearchResultActivity = getIntent().getBooleanExtra(FROM_SEARCH_RESULT, false);
    }

    private void updateSuggestionText() {

    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // These flags let the layout extend under the status bar while keeping insets stable
            // when system bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initPresenter(){
        mVoiceSearchPresenter = new SearchPresenter(this, this);
        mVoiceSearchPresenter.start();
    }


    /**
     * callback after user made a choice on permissions
     *
     * @param requestCode  request code
     * @param permissions  permissions asked to grant
     * @param grantResults the choice results of user on permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission is checked: a result whose first entry is not
        // RECORD_AUDIO is ignored, and an empty grantResults counts as a denial.
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVoiceSearchPresenter.onStartListening();
            } else {
                mVoiceSearchPresenter.onPermissionDenied();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVoiceSearchPresenter.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPresenter(VoiceSearchPageContract.VoiceSearchPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * All preparation done to get speech
     */
    @Override
    public void onSearchReady() {
        // The listening state is shown only with a network; otherwise only the network error panel
        // stays visible.
        if (NetUtil.isNetworkAvailable(this)) {
            mCircleMicImg.setVisibility(View.GONE);
            mCircleGifImg.setVisibility(View.VISIBLE);
            animationDrawable.start();
            showRemindTitle();
            hideNetError();
        } else {
            showNetError();
        }
    }


    /**
     * Restores the prompt text and prompt colour, undoing the result colour and text that
     * onPartialResult puts into mTitle2.
     */
    void showRemindTitle() {
        mTitle1.setVisibility(View.VISIBLE);
        mTitle2.setVisibility(View.VISIBLE);
        mTitle2.setTextColor(getResources().getColor(R.color.ea_voice_search_title_remind_color));
        mTitle2.setText(getString(R.string.ea_voice_recognition_title_2));
    }

    /**
     * Hides the titles, error text and suggestions so the network panel is shown alone;
     * hideNetError only hides the panel, so its callers restore the other views themselves.
     */
    void showNetError() {
        mTitle1.setVisibility(View.GONE);
        mTitle2.setVisibility(View.GONE);
        mErrorTv.setVisibility(View.GONE);
        mSuggestion.setVisibility(View.GONE);
        mNetErrorContainer.setVisibility(View.VISIBLE);
    }

    void hideNetError() {
        mNetErrorContainer.setVisibility(View.GONE);
    }

    /**
     * call this on retry if speech recognition failed.
     */
    @Override
    public void onSearchRestart() {
        // Unlike onSearchReady, a restart also brings the suggestions back and starts the wave,
        // and it hides any earlier error text.
        if (NetUtil.isNetworkAvailable(this)) {
            mErrorTv.setVisibility(View.GONE);
            mSuggestion.setVisibility(View.VISIBLE);
            mCircleMicImg.setVisibility(View.GONE);
            mCircleGifImg.setVisibility(View.VISIBLE);
            animationDrawable.start();
            mWaveView.setVisibility(View.VISIBLE);
            mWaveView.start();
            hideNetError();
        } else {
            showNetError();
        }

    }

    /**
     * speech recognition start to listening to user's speech
     */
    @Override
    public void onSpeakStart() {
        mErrorTv.setVisibility(View.GONE);
        mCircleMicImg.setVisibility(View.GONE);
        mCircleGifImg.setVisibility(View.VISIBLE);
        animationDrawable.start();
        mWaveView.setVisibility(View.VISIBLE);
        mWaveView.start();
    }

    /**
     * call this to mark the end of detecting voice from user.
     */
    @Override
    public void onSpeakEnd() {
        // Swaps the animated circle back to the static microphone and stops the wave at once.
        showCircleMic();
        mWaveView.stopImmediately();
    }

    /**
     * call this when in speech to text work
     */
    @Override
    public void inRecognition() {
        // Runs on each call, so the spinning ring is shown even if it was hidden by an earlier
        // result or failure.
        playRecognitionAnimation();
    }

    /**
     * call this when in speech to text work
     */
    private void playRecognitionAnimation() {
        mCircleRingImg.setVisibility(View.VISIBLE);
        if (mRecognitionAnimator == null) {
            // Rotates from 720 to 0 degrees over 1000 ms with a linear interpolator and infinite
            // repeats, giving two even counter-clockwise turns per second with no easing at each
            // loop.
            mRecognitionAnimator = ObjectAnimator.ofFloat(mCircleRingImg, View.ROTATION, 720f, 0f);
            mRecognitionAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mRecognitionAnimator.setInterpolator(new LinearInterpolator());
            mRecognitionAnimator.setDuration(1000);
        }

        mRecognitionAnimator.start();
    }

    /**
     * Call this if recognize voice failed.
     *
     */
    @Override
    public void unRecognition() {
        // With a network, the failure view is reset to the microphone, shows the error text and
        // suggestions, stops the ring and restores the prompt; without one, only the network panel
        // is shown.
        if (NetUtil.isNetworkAvailable(this)) {
            showCircleMic();
            showUnRecognitionView();
            stopInRecognitionAnimation();
            showRemindTitle();
            hideNetError();
        } else {
            showNetError();
        }

    }

    void showCircleMic() {
        mCircleMicImg.setVisibility(View.VISIBLE);
        mCircleGifImg.setVisibility(View.GONE);
    }

    void showUnRecognitionView() {
        mSuggestion.setVisibility(View.VISIBLE);
        mErrorTv.setVisibility(View.VISIBLE);
        mWaveView.stopImmediately();
    }


    /**
     * handle error on net
     *
     */
    @Override
    public void onNetError() {
        // Does not check NetUtil or show the network panel; it shows the general error text and
        // returns the circle to the microphone.
        mErrorTv.setVisibility(View.VISIBLE);
        showCircleMic();
    }

    /**
     * @param result voice recognition final result
     */
    @Override
    public void onResult(String result) {
        // The view is reset before startSearchResult, so the page is left in the microphone state
        // if the result turns out empty.
        showCircleMic();
        stopInRecognitionAnimation();
        startSearchResult(result);
    }

    /**
     * @param result voice recognition partial results
     */
    @Override
    public void onPartialResult(String result) {
        // Partial text replaces the prompt in mTitle2 with the result colour, and the first title
        // and suggestions are hidden so the recognised words stand alone.
        mTitle1.setVisibility(View.GONE);
        mTitle2.setVisibility(View.VISIBLE);
        mTitle2.setTextColor(getResources().getColor(R.color.ea_voice_search_result_text_color));
        mTitle2.setText(result);

        mSuggestion.setVisibility(View.GONE);
    }

    private void startSearchResult(String keyword) {
        // A null or empty keyword does nothing, leaving the user on this page.
        if (!TextUtils.isEmpty(keyword)) {
            EventTraceLog.onSearchVoiceClick();

            // The voice page is finished before the result page starts, so pressing back from the
            // results does not return here.
            finish();

            Intent intent = new Intent(VoiceSearchActivity.this, SearchResultActivity.class);
            intent.putExtra("request_keyword", keyword);
            startActivity(intent);

        }
    }

    /**
     * call this to stop animation for spinning ring
     */
    private void stopInRecognitionAnimation() {
        mCircleRingImg.setVisibility(View.GONE);
        // The animator is null when inRecognition never ran, and cancel is only called while it is
        // running.
        if (mRecognitionAnimator != null && mRecognitionAnimator.isRunning()) {
            mRecognitionAnimator.cancel();
        }
    }

    /**
     * callback when voice is quite for a while or low volume
     */
    @Override
    public void onVoiceQuite() {
        // A quiet voice caps the wave radius at half the low voice width and sets the count to 1
        // before restarting it.
        mWaveView.setMaxRadius(getResources().getDimension(R.dimen.ea_voice_recognition_low_voice_wave_width) / 2);
        mWaveView.setMaxCount(1);
        mWaveView.start();
    }

    /**
     * callback when loud voice detected
     */
    @Override
    public void onVoiceLaud() {
        // A loud voice restores the maximum radius set in initUI and raises the count to 5 before
        // restarting the wave.
        mWaveView.setMaxRadius(getResources().getDimension(R.dimen.ea_voice_recognition_wave_max_width) / 2);
        mWaveView.setMaxCount(5);
        mWaveView.start();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_search_circle) {
            // Tapping the circle asks the presenter to stop listening now rather than waiting for
            // the end of speech.
            mVoiceSearchPresenter.onManualStop();
        } else if (id == R.id.voice_search_close_iv) {
            // The presenter is destroyed before the page finishes, so recognition is released
            // before the activity goes away.
            mVoiceSearchPresenter.destroy();
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also releases the presenter, after the default back handling.
        mVoiceSearchPresenter.destroy();
        finish();
    }
}
