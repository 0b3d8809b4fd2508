/*
 * Runs a full-screen voice search screen whose look is driven by callbacks from a SearchPresenter.
 * The activity builds its views, then creates and starts the presenter with itself as the view.
 * The presenter then reports listening, speaking, volume, partial text, recognition and final
 * result, and each callback swaps the visibility of the mic icon, the animated circle, the wave,
 * the rotating ring, the titles, the suggestions and the error views. A non-empty final result
 * closes this screen and opens SearchResultActivity with the recognized keyword. Taps on the
 * circle ask the presenter to stop listening, while the close button and back key destroy the
 * presenter and finish.
 */
package com.baidu.eduai.k12.search.view;

import android.Manifest;
import android.animation.ObjectAnimator;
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
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.k12.home.common.data.TipsDataSource;
import com.baidu.eduai.k12.home.k12.presenter.K12HomePagePresenter;
import com.baidu.eduai.k12.search.VoiceSearchPageContract;
import com.baidu.eduai.k12.search.presenter.SearchPresenter;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.NetUtil;
import com.baidu.eduai.k12.widgets.WaveView;

import java.util.List;

public class VoiceSearchActivity extends FragmentActivity implements
    VoiceSearchPageContract.VoiceSearchView, View.OnClickListener {
  
  public static final int REQUEST_CODE = 100;
  public static final int RESULT_CODE = 101;
  public static final String RESULT_PARAM = "result_param";
  private static final String TAG = "SearchActivity";
  View mNetErrorContainer;
  View mNetErrorTv;
  TextView mTitle1;
  TextView mTitle2;
  ImageView mCircleImg;
  ImageView mCircleMicImg;
  ImageView mCircleGifImg;
  WaveView mWaveView;
  ImageView mCircleRingImg;
  ImageView mCloseImg;
  TextView mErrorTv;
  VoiceSearchPageContract.VoiceSearchPresenter mVoiceSearchPresenter;
  /**
   * Taken from mCircleGifImg's drawable in initUI; the cast there needs the layout to give that
   * ImageView an AnimationDrawable source, or initUI throws ClassCastException.
   */
  AnimationDrawable animationDrawable;
  View mSuggestion;
  /**
   * Created lazily on the first playRecognitionAnimation and reused after that.
   */
  private ObjectAnimator mRecognitionAnimator;
  private boolean mIsFromSearchResultActivity;
  private TextView mSuggestion1;
  private TextView mSuggestion2;
  private TextView mSuggestion3;
  private TextView mSuggestion4;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lets the layout draw under a transparent status bar on Lollipop and later; this is why
    // initUI pushes the close button down by the status bar height on the same API levels.
    this.initStatusBar();
    setContentView(R.layout.ea_k12_voice_search);
    initUI();
    // Runs after initUI so every view field is assigned before the presenter, which gets this
    // activity as its view, can call back into it.
    initPresenter();
  }

  public static final String FROM_SEARCH_RESULT = "fromSearchResult";
  /**
   * Marks the launch as coming from the search result screen; from a non-Activity context,
   * startActivity needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
   */
  public static void startSelf(Context context){
    Intent intent = new Intent(context, VoiceSearchActivity.class);
    intent.putExtra(FROM_SEARCH_RESULT, true);
    context.startActivity(intent);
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
    // The dimensions are diameters, so they are halved to radii: a 200px initial width gives a
    // 100px starting radius.
    mWaveView.setInitialRadius(
        getResources().getDimension(R.dimen.ea_voice_recognition_wave_initial_width) / 2
    );
    mWaveView.setMaxRadius(
        getResources().getDimension(R.dimen.ea_voice_recognition_wave_max_width) / 2
    );
    mWaveView.setColor(getResources().getColor(R.color.voice_recognition_wave_color));
    mWaveView.setInterpolator(null);
    mCircleRingImg = (ImageView) findViewById(R.id.voice_search_circle_recognition);
    mCloseImg = (ImageView) findViewById(R.id.voice_search_close_iv);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCloseImg.getLayoutParams();
      // Uses += so the margin set in the layout is kept and the status bar height is added on top
      // of it.
      lp.topMargin += getResources()
          .getDimensionPixelOffset(R.dimen.ea_status_bar_height);
      mCloseImg.setLayoutParams(lp);
    }
    mCloseImg.setOnClickListener(this);
    mSuggestion = findViewById(R.id.ea_voice_search_suggestion);
    mSuggestion1 = (TextView) findViewById(R.id.voice_search_title_suggestion_1);
    mSuggestion2 = (TextView) findViewById(R.id.voice_search_title_suggestion_2);
    mSuggestion3 = (TextView) findViewById(R.id.voice_search_title_suggestion_3);
    mSuggestion4 = (TextView) findViewById(R.id.voice_search_title_suggestion_4);
    updateSuggestionText();

    // Defaults to false when the screen was not opened through startSelf.
    mIsFromSearchResultActivity = getIntent().getBooleanExtra(FROM_SEARCH_RESULT,false);
  }

  /**
   * Fills the four suggestion lines only when the global store holds a target lesson; otherwise
   * they keep their layout text. Each string resource is a format whose placeholder takes one tip,
   * so the tips list must hold at least four entries or get throws IndexOutOfBoundsException.
   */
  private void updateSuggestionText() {
    GlobalInfoStore globalIns = GlobalInfoStore.getInstance();
    if (globalIns.get(K12HomePagePresenter.K12_TARGET_LESSON_KEY) != null) {
      List<String> tips = TipsDataSource.getK12SearchTips();
      mSuggestion1.setText(String.format(getString(
          R.string.ea_voice_search_course_suffix),
          tips.get(0)
      ));
      mSuggestion2.setText(String.format(getString(
          R.string.ea_voice_search_plan_suffix),
          tips.get(1)
      ));
      mSuggestion3.setText(String.format(getString(
          R.string.ea_voice_search_exercise_suffix),
          tips.get(2)
      ));
      mSuggestion4.setText(String.format(getString(
          R.string.ea_voice_search_guiding_suffix),
          tips.get(3)
      ));
    }
  }

  private void initStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      View decorView = window.getDecorView();
      // LAYOUT_FULLSCREEN places content behind the status bar, and LAYOUT_STABLE keeps the insets
      // fixed as system bars show or hide.
      int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      decorView.setSystemUiVisibility(option);

      window.setStatusBarColor(Color.TRANSPARENT);
    }
  }

  private void initPresenter() {
    mVoiceSearchPresenter = new SearchPresenter(this, this);
    mVoiceSearchPresenter.start();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, 
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only the first permission and first grant result are checked, and requestCode is ignored, so
    // this assumes RECORD_AUDIO is requested by itself.
    if (permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        mVoiceSearchPresenter.onStartListening();
      } else {
        mVoiceSearchPresenter.onPermissionDenied();
      }
    }
  }

  /**
   * The presenter passed here is ignored; mVoiceSearchPresenter is only assigned in initPresenter.
   */
  @Override
  public void setPresenter(VoiceSearchPageContract.VoiceSearchPresenter presenter) {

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
    // Close and back already call destroy before finishing, so on those paths the presenter's
    // destroy runs a second time here.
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
  public View getView() {
    return null;
  }

  @Override
  public void onSearchReady() {
    // Without a network, only the network error panel is shown, and the mic icon and circle keep
    // their previous state.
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
   * Resets the second title's color and text, undoing what onPartialResult wrote into it.
   */
  void showRemindTitle() {
    mTitle1.setVisibility(View.VISIBLE);
    mTitle2.setVisibility(View.VISIBLE);
    mTitle2.setTextColor(
        getResources().getColor(R.color.ea_voice_search_title_remind_color)
    );
    mTitle2.setText(getString(R.string.ea_voice_recognition_title_2));
  }

  /**
   * Hides the titles, the inline error and the suggestions, so the network error panel is the only
   * message left.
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

  @Override
  public void onSearchRestart() {
    // Unlike onSearchReady, this also shows the suggestions and starts the wave, and it leaves the
    // titles unchanged.
    if (NetUtil.isNetworkAvailable(this)) {
      // 显示UI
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

  @Override
  public void onSpeakStart() {
    // Unlike the ready and restart callbacks, this does not check the network before showing the
    // listening state.
    mErrorTv.setVisibility(View.GONE);
    mCircleMicImg.setVisibility(View.GONE);
    mCircleGifImg.setVisibility(View.VISIBLE);
    animationDrawable.start();
    mWaveView.setVisibility(View.VISIBLE);
    mWaveView.start();
  }

  @Override
  public void onSpeakEnd() {
    // stopImmediately clears the wave at once, instead of letting it die down.
    showCircleMic();
    mWaveView.stopImmediately();
  }

  @Override
  public void inRecognition() {
    playRecognitionAnimation();
  }

  private void playRecognitionAnimation() {
    mCircleRingImg.setVisibility(View.VISIBLE);
    if (mRecognitionAnimator == null) {
      // Turns from 720 to 0 degrees in 1000 ms, which is two full counter-clockwise turns per
      // second; the linear interpolator keeps the speed even, so each repeat joins the next
      // without a visible stop.
      mRecognitionAnimator = ObjectAnimator.ofFloat(mCircleRingImg, View.ROTATION, 720, 0);
      mRecognitionAnimator.setRepeatCount(ObjectAnimator.INFINITE);
      mRecognitionAnimator.setInterpolator(new LinearInterpolator());
      mRecognitionAnimator.setDuration(1000);
    }
    // Calling start on the reused animator restarts it from the beginning of its rotation.
    mRecognitionAnimator.start();
  }

  @Override
  public void unRecognition() {
    // With a network, this returns to the idle mic state, shows the inline error and suggestions,
    // and stops the wave and ring.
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

  @Override
  public void onNetError() {
    // Shows only the inline error text, not the network error panel that showNetError displays.
    mErrorTv.setVisibility(View.VISIBLE);
    showCircleMic();
  }

  @Override
  public void onResult(String result) {
    // Stops the ring before leaving; if the result is empty, the screen stays open in the idle mic
    // state.
    showCircleMic();
    stopInRecognitionAnimation();
    startSearchResult(result);
  }

  @Override
  public void onPartialResult(String result) {
    // Shows the text recognized so far in the second title, in the result color, and hides the
    // first title and the suggestions.
    mTitle1.setVisibility(View.GONE);
    mTitle2.setVisibility(View.VISIBLE);
    mTitle2.setTextColor(
        getResources().getColor(R.color.ea_voice_search_result_text_color)
    );
    mTitle2.setText(result);
    mSuggestion.setVisibility(View.GONE);
  }

  private void startSearchResult(String keyword) {
    // A null or empty keyword does nothing, so no trace event is logged and no search opens.
    if (!TextUtils.isEmpty(keyword)) {
      EventTraceLog.onSearchVoiceClick();
      // finish only schedules this activity to close, so the startActivity call below still
      // launches the result screen.
      this.finish();
      Intent intent = new Intent(this, SearchResultActivity.class);
      intent.putExtra(SearchResultActivity.REQUEST_KEYWORD, keyword);
      startActivity(intent);
    }
  }

  private void stopInRecognitionAnimation() {
    mCircleRingImg.setVisibility(View.GONE);
    // The ring is hidden in every case, but the animator is cancelled only if it was created and
    // is running.
    if (mRecognitionAnimator != null && mRecognitionAnimator.isRunning()) {
      mRecognitionAnimator.cancel();
    }
  }

  @Override
  public void onVoiceQuite() {
    // Quiet speech narrows the wave to the low-voice width and to one ring.
    mWaveView.setMaxRadius(
        getResources().getDimension(R.dimen.ea_voice_recognition_low_voice_wave_width) / 2
    );
    mWaveView.setMaxCount(1);
    mWaveView.start();
  }

  @Override
  public void onVoiceLaud() {
    // Loud speech restores the maximum radius set in initUI and allows up to five rings.
    mWaveView.setMaxRadius(
        getResources().getDimension(R.dimen.ea_voice_recognition_wave_max_width) / 2
    );
    mWaveView.setMaxCount(5);
    mWaveView.start();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.voice_search_circle) {
      // Tapping the circle asks the presenter to stop; any result comes back through the view
      // callbacks.
      mVoiceSearchPresenter.onManualStop();

    } else if (id == R.id.voice_search_close_iv) {
      // The presenter is destroyed before finish, and onDestroy then calls destroy again.
      mVoiceSearchPresenter.destroy();
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed already finishes the activity by default; destroy releases the presenter
    // before onDestroy runs.
    super.onBackPressed();
    mVoiceSearchPresenter.destroy();
    finish();
  }
}
