/*
 * Hosts the app's main screen: a view pager with four tabs (chat, topic, plan, mine) and a bottom
 * bar of clickable tab layouts. Each tab has a text label and an indicator line. Launch intents
 * carry a "from" source plus optional push message, target tab and push data. Work meant for the
 * chat web view is queued in mAction until onFragmentWebViewPageFinished reports that the page has
 * loaded, and executeAction then runs it. onCreate also reports device and push-channel details to
 * the server. onCreate registers the activity with EventCenter and onDestroy unregisters it.
 */
package com.baidu.eduai.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.R;
import com.baidu.eduai.Skeleton;
import com.baidu.eduai.util.PushUtil;
import com.baidu.eduai.view.BaseViewPager;
import com.baidu.skeleton.eventcenter.Event;
import com.baidu.skeleton.eventcenter.EventCenter;
import com.baidu.skeleton.http.ApiCallBack;
import com.baidu.skeleton.http.ApiResponse;
import com.baidu.skeleton.utils.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the four tab layouts send their clicks to onClick, which
 * switchTab also reuses.
 */
public class MainTabActivity extends SuperActivity
    implements View.OnClickListener {

  /**
   * Pending work, keyed "login", "message" or "pushdata", held until the chat web view loads. It
   * is created on first use, and a later put under the same key replaces the earlier value.
   */
  private Map<String, String> mAction;

  /**
   * 聊天界面是否已经加载完成
   */
  private boolean mHasChatWebViewLoaded = false;

  public static final String chatTitle = "助手"; // 聊天
  public static final String topicTitle = "专题"; // 主题
  public static final String planTitle = "学习计划"; // 计划
  public static final String mineTitle = "个人中心"; // 个人

  /**
   * Pager whose item index maps to the tabs: 0 chat, 1 topic, 2 plan, 3 mine.
   */
  private BaseViewPager mMainContent;

  private TextView mMainTabZhushouTv;
  private View mMainTabZhushouLine;
  private RelativeLayout mMainTabZhushouLayout;
  private TextView mMainTabTopicTv;
  private View mMainTabTopicLine;
  private RelativeLayout mMainTabTopicLayout;
  private TextView mMainTabXuexiTv;
  private View mMainTabXuexiLine;
  private RelativeLayout mMainTabXuexiLayout;
  private TextView mMainTabGerenTv;
  private View mMainTabGerenLine;
  private RelativeLayout mMainTabGerenLayout;
  private ContentPagerAdapter contentAdapter;
  private LinearLayout mMainTab;
  private InputMethodManager mInputMethodManager;
  /**
   * Backs the adapter's page count and titles, so it must be set before the adapter is queried.
   */
  private List<String> tabIndicators;

  /**
   * CLEAR_TOP together with SINGLE_TOP reuses a running instance at the top of the task, which
   * then receives onNewIntent instead of being recreated.
   */
  public static Intent actionView(final Context context) {
    return new Intent(context, MainTabActivity.class).addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
  }

  /**
   * The "from" extra is read in onCreate and in onNewIntent to decide how push extras are handled.
   */
  public static Intent actionView(final Context context, String from) {
    Intent intent = new Intent(context, MainTabActivity.class).addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("from", from);
    return intent;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.d("mab-tab",
        "---->>>main tab onSaveInstanceState tab_index:" + mMainContent.getCurrentItem());
    // Stores the pager index under "tab_index" so onRestoreInstanceState can restore the matching
    // indicator.
    outState.putInt("tab_index", mMainContent.getCurrentItem());
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // getInt returns 0 when the key is missing, which selects the chat indicator. A value outside
    // 0..3 leaves the indicators unchanged, and only the indicator is updated here, not the pager
    // position.
    int tabIndex = savedInstanceState.getInt("tab_index");
    switch (tabIndex) {
      case 0:
        showTabIndicator(mMainTabZhushouLine);
        break;
      case 1:
        showTabIndicator(mMainTabTopicLine);
        break;
      case 2:
        showTabIndicator(mMainTabXuexiLine);
        break;
      case 3:
        showTabIndicator(mMainTabGerenLine);
        break;
    }
  }

  private String from;

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Unlike onCreate, no "WELCOME" default is applied here, so from can become null.
    from = intent.getStringExtra("from");
    final String msg = intent.getStringExtra("pushmsg");
    if (!TextUtils.isEmpty(msg)) {
      // Each extra's work is posted to a Handler on the calling (main) thread, so it runs after
      // onNewIntent returns.
      Handler handler = new Handler();
      handler.post(new Runnable() {
        @Override
        public void run() {
          createXiaoZhiTell(msg);
        }
      });
    }

    // Expected values are "chat", "topic", "plan" or "mine", case-insensitive; switchTab ignores
    // any other value.
    final String target = intent.getStringExtra("target");
    if (!TextUtils.isEmpty(target)) {
      Handler handler = new Handler();
      handler.post(new Runnable() {
        @Override
        public void run() {
          switchTab(target);
        }
      });
    }

    final String pushData = intent.getStringExtra("pushdata");
    if (!TextUtils.isEmpty(pushData)) {
      Handler handler = new Handler();
      handler.post(new Runnable() {
        @Override
        public void run() {
          createXiaoZhiPushData(pushData);
        }
      });
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_main_tab);
    // A missing source defaults to "WELCOME".
    from = getIntent().getStringExtra("from");
    if (TextUtils.isEmpty(from)) {
      from = "WELCOME";
    }
    // initView must run before onClick, switchTab or showTabIndicator, because all of them
    // dereference the views it binds.
    initView();
    initContent(savedInstanceState);
    // Used by requestHideSoftBoard when the user leaves the chat tab.
    mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    EventCenter.register(this);
    // A launch from login queues a refresh that runs once the chat web view has loaded.
    if (from != null && from.equalsIgnoreCase("LOGIN")) {
      if (mAction == null) {
        mAction = new HashMap<>();
      }
      mAction.put("login", "login");
    }
    if (from != null && from.equalsIgnoreCase("PUSH_RECEIVER")) {
      String msg = getIntent().getStringExtra("pushmsg");
      if (!TextUtils.isEmpty(msg)) {
        // While the web view is not yet loaded, the message is queued under "message" for
        // executeAction.
        if (!mHasChatWebViewLoaded) {
          if (mAction == null) {
            mAction = new HashMap<>();
          }
          mAction.put("message", msg);
        } else {
          createXiaoZhiTell(msg);
        }
      }

      final String target = getIntent().getStringExtra("target");
      if (!TextUtils.isEmpty(target)) {
        // Posted so that the tab switch happens after onCreate has finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
          @Override
          public void run() {
            switchTab(target);
          }
        });
      }
      final String pushData = getIntent().getStringExtra("pushdata");
      if (!TextUtils.isEmpty(pushData)) {
        if (!mHasChatWebViewLoaded) {
          if (mAction == null) {
            mAction = new HashMap<>();

          }
          /**
           * 来自小智的后台推送
           */
          mAction.put("pushdata", pushData);
        } else {
          createXiaoZhiTell(pushData);
        }
      }
    }
    /**
     * 上报渠道ID
     */
    pushChannelId();
  }

  /**
   * Collects the device id, push tags, channel id and app version, replacing each null or empty
   * value with "" so the request always receives five non-null strings. The device is fixed as
   * "android".
   */
  private void pushChannelId() {

    /**
     * 设备id
     */
    String deviceId = CommonParam.getCUID(this);
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = "";
    }

    /**
     * 推送tags
     */
    String tags = PushUtil.tags(this);
    if (TextUtils.isEmpty(tags)) {
      tags = "";
    }

    /**
     * 渠道id
     */
    String channelid = PushUtil.channelid(this);
    if (TextUtils.isEmpty(channelid)) {
      channelid = "";
    }

    /**
     * 应用version
     */
    String version = AppUtil.version(this);
    if (TextUtils.isEmpty(version)) {
      version = "";
    }

    String device = "android";

    // The call is enqueued asynchronously, so onCreate is not blocked. Both callbacks only
    // delegate to ApiCallBack, so this class does not act on the result.
    Skeleton.apiService()
        .channelPush(deviceId, tags, channelid, device, version)
        .enqueue(new ApiCallBack<ApiResponse>() {
          @Override
          public void onFail(Call<ApiResponse> call, Throwable error) {
            super.onFail(call, error);
          }

          @Override
          public void onSucess(Call<ApiResponse> call, Response<ApiResponse> response) {
            super.onSucess(call, response);
          }
        });
  }


  /**
   * 唤醒小智，提问。
   */
  private void createXiaoZhiTell(String message) {
  }

  private void createXiaoZhiPushData(String data) {
  }


  /**
   * Binds each tab's label, indicator line and layout, and registers this activity as click
   * listener on the four layouts whose ids onClick switches on.
   */
  private void initView() {
    mMainContent = (BaseViewPager) findViewById(R.id.main_content);

    mMainTabZhushouTv = (TextView) findViewById(R.id.main_tab_zhushou_tv);
    mMainTabZhushouLine = findViewById(R.id.main_tab_zhushou_line);
    mMainTabZhushouLayout = (RelativeLayout) findViewById(R.id.main_tab_zhushou_layout);
    mMainTabZhushouLayout.setOnClickListener(this);

    mMainTabTopicTv = (TextView) findViewById(R.id.main_tab_topic_tv);
    mMainTabTopicLine = findViewById(R.id.main_tab_topic_line);
    mMainTabTopicLayout = (RelativeLayout) findViewById(R.id.main_tab_topic_layout);
    mMainTabTopicLayout.setOnClickListener(this);

    mMainTabXuexiTv = (TextView) findViewById(R.id.main_tab_xuexi_tv);
    mMainTabXuexiLine = findViewById(R.id.main_tab_xuexi_line);
    mMainTabXuexiLayout = (RelativeLayout) findViewById(R.id.main_tab_xuexi_layout);
    mMainTabXuexiLayout.setOnClickListener(this);

    mMainTabGerenTv = (TextView) findViewById(R.id.main_tab_geren_tv);
    mMainTabGerenLine = findViewById(R.id.main_tab_geren_line);
    mMainTabGerenLayout = (RelativeLayout) findViewById(R.id.main_tab_geren_layout);
    mMainTabGerenLayout.setOnClickListener(this);

    mMainTab = (LinearLayout) findViewById(R.id.main_tab);
  }

  private void initContent(Bundle savedInstanceState) {
  }

  @Override
  public void onClick(View v) {
    // Checked before the pager moves, so the keyboard is hidden only when leaving the chat tab
    // (index 0).
    requestHideSoftBoard(mMainContent.getCurrentItem() == 0);
    switch (v.getId()) {
      case R.id.main_tab_zhushou_layout:
        // Passing false switches pages without the smooth-scroll animation.
        mMainContent.setCurrentItem(0, false);
        showTabIndicator(mMainTabZhushouLine);
        break;
      case R.id.main_tab_topic_layout:
        mMainContent.setCurrentItem(1, false);
        showTabIndicator(mMainTabTopicLine);
        break;
      case R.id.main_tab_xuexi_layout:
        mMainContent.setCurrentItem(2, false);
        showTabIndicator(mMainTabXuexiLine);
        break;
      case R.id.main_tab_geren_layout:
        mMainContent.setCurrentItem(3, false);
        showTabIndicator(mMainTabGerenLine);
        break;
    }
  }

  /**
   * Routes through onClick so that pager, indicator and keyboard handling share one path. A null
   * target throws, which is why callers check isEmpty first.
   */
  public void switchTab(String target) {
    if (target.equalsIgnoreCase("chat")) {
      onClick(mMainTabZhushouLayout);
    } else if (target.equalsIgnoreCase("topic")) {
      onClick(mMainTabTopicLayout);
    } else if (target.equalsIgnoreCase("plan")) {
      onClick(mMainTabXuexiLayout);
    } else if (target.equalsIgnoreCase("mine")) {
      onClick(mMainTabGerenLayout);
    }
  }

  /**
   * Exactly one matching line is shown in the tab_select colour while the other three are hidden
   * and greyed. For example, passing mMainTabTopicLine shows the topic line only. A view that
   * matches none of the four hides them all.
   */
  private void showTabIndicator(View view) {
    if (view != mMainTabZhushouLine) {
      mMainTabZhushouLine.setVisibility(View.INVISIBLE);
      mMainTabZhushouTv.setTextColor(getResources()
          .getColor(R.color.tab_unselect));
    } else {
      mMainTabZhushouLine.setVisibility(View.VISIBLE);
      mMainTabZhushouTv.setTextColor(getResources().getColor(R.color.tab_select));
    }
    if (view != mMainTabTopicLine) {
      mMainTabTopicLine.setVisibility(View.INVISIBLE);
      mMainTabTopicTv.setTextColor(getResources()
          .getColor(R.color.tab_unselect));
    } else {
      mMainTabTopicLine.setVisibility(View.VISIBLE);
      mMainTabTopicTv.setTextColor(getResources()
          .getColor(R.color.tab_select));
    }

    if (view != mMainTabXuexiLine) {
      mMainTabXuexiLine.setVisibility(View.INVISIBLE);
      mMainTabXuexiTv.setTextColor(getResources().getColor(R.color.tab_unselect));
    } else {
      mMainTabXuexiLine.setVisibility(View.VISIBLE);
      mMainTabXuexiTv.setTextColor(getResources().getColor(R.color.tab_select));
    }

    if (view != mMainTabGerenLine) {
      mMainTabGerenLine.setVisibility(View.INVISIBLE);
      mMainTabGerenTv.setTextColor(getResources().getColor(R.color.tab_unselect));
    } else {
      mMainTabGerenLine.setVisibility(View.VISIBLE);
      mMainTabGerenTv.setTextColor(getResources().getColor(R.color.tab_select));
    }
  }

  /**
   * Hides the keyboard only when on the chat tab, something has focus, and the input method is
   * active. It uses the tab bar's window token, and any exception is caught and printed.
   */
  private void requestHideSoftBoard(boolean isCurrentTabIsChat) {
    View focusView = getCurrentFocus();
    if (isCurrentTabIsChat && focusView != null) {
      if (mInputMethodManager.isActive()) {
        try {
          mInputMethodManager.hideSoftInputFromWindow(mMainTab.getWindowToken(), 0);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back moves the whole task to the background instead of finishing, so the activity and its
    // current tab survive.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      /**
       * 按返回键切换到后台
       */
      moveTaskToBack(true);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with EventCenter.register in onCreate.
    EventCenter.unregister(this);
  }

  /**
   * 监听到登录事件刷新用户信息
   */
  private void loginRefresh() {
  }

  @Override
  public void onReceiveEvent(Event event) {
    // Only event id 0x01 is handled; other ids are ignored.
    switch (event.id) {
      case 0x01:
        /**
         * 来自登录，登录成功后刷新数据
         */
        loginRefresh();
        break;
    }
  }

  @Override
  public void loginCancel() {
    super.loginCancel();
  }

  @Override
  public void viewBackCallBack() {
    super.viewBackCallBack();

  }

  @Override
  public void intoThisViewCallBack() {
    super.intoThisViewCallBack();

  }

  /**
   * 监听到主页webView加载完成
   */
  public void onFragmentWebViewPageFinished(String url) {
    // The flag latches on the first call, so queued actions run at most once and later page loads
    // do nothing. mAction itself is not cleared.
    if (!mHasChatWebViewLoaded) {
      mHasChatWebViewLoaded = true;
      if (mAction != null && mAction.size() > 0) {
        executeAction();
      }
    }
  }

  /**
   * 执行action
   */
  private void executeAction() {
    // HashMap iteration order is undefined, so the relative order of the message, push data and
    // login actions is not guaranteed.
    for (Map.Entry<String, String> entry : mAction.entrySet()) {
      if (entry.getKey().equals("message")) {
        createXiaoZhiTell(entry.getValue());
      } else if (entry.getKey().equals("pushdata")) {
        createXiaoZhiPushData(entry.getValue());
      } else if (entry.getKey().equals("login")) {
        loginRefresh();
      }
    }
  }

  /**
   * Builds a tag in the "android:switcher:viewId:id" form; for example, viewId 5 and id 2 give
   * "android:switcher:5:2". This matches the tag FragmentPagerAdapter gives its pages, so it can
   * be passed to findFragmentByTag.
   */
  private static String makeFragmentName(int viewId, long id) {
    return "android:switcher:" + viewId + ":" + id;
  }


  /**
   * Takes its page count and titles from tabIndicators, and instantiateItem delegates to
   * FragmentPagerAdapter.
   */
  class ContentPagerAdapter extends FragmentPagerAdapter {

    public ContentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return null;
    }

    @Override
    public int getCount() {
      return tabIndicators.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return super.instantiateItem(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Position indexes tabIndicators directly, so it must lie within 0..size-1.
      return tabIndicators.get(position);
    }
  }
}
