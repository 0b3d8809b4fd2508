/*
 * Hosts a WebViewFragment under a custom title bar, configured entirely from Intent extras built
 * by the actionView factories. onCreate reads the extras and sets up the title, favorite button
 * and status bar, then adds or reuses the tagged fragment and routes its page start and finish
 * events to hooks that subclasses can override. Back key and title-left clicks go to the fragment
 * rather than closing the activity. The favorite button toggles the shown state and asks
 * CommonDataRepository to update it, then broadcasts the result. On destroy, the page receives
 * view-back and into-this-view script calls.
 */
package com.baidu.eduai.colleges.sdk.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.common.DocFavoriteReceiver;
import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.common.data.CommonDataRepository;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

public class ThirdWebViewActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Variant without a title color; it passes "" so no titleColor extra is set.
     */
    public static Intent actionView(Context context, String url, String jsonToCall, boolean showFavoritedBtn, String title) {
        return actionView(context, url, jsonToCall, showFavoritedBtn, title, "");
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets the returned intent be started from a non-activity Context.
     */
    public static Intent actionView(Context context, String url, String jsonToCall, boolean showFavoritedBtn, String title, String titleColor) {
        Intent intent = new Intent(context, ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Empty strings are left out, so onCreate falls back to its defaults, such as the title
        // "详情页" and the default text color.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(jsonToCall)) {
            intent.putExtra("js", jsonToCall);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if(!TextUtils.isEmpty(titleColor)){
            intent.putExtra("titleColor", titleColor);
        }
        // This family sets showFavoritedBtn but not hiddenTitleBar, so the title bar shows unless
        // the caller adds that extra.
        intent.putExtra("showFavoritedBtn", showFavoritedBtn);
        
        return intent;
    }

    public static Intent actionView(Context context, String url, String jsonToCall, String title, boolean hiddenTitleBar) {
        return actionView(context, url, jsonToCall, title, hiddenTitleBar, "");
    }
    /**
     * This family sets hiddenTitleBar but not showFavoritedBtn, so the favorite button stays
     * invisible.
     */
    public static Intent actionView(Context context, String url, String jsonToCall, String title, boolean hiddenTitleBar, String titleColor) {
        Intent intent = new Intent(context, ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(jsonToCall)) {
            intent.putExtra("js", jsonToCall);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if(!TextUtils.isEmpty(titleColor)){
            intent.putExtra("titleColor", titleColor);
        }
        intent.putExtra("hiddenTitleBar", hiddenTitleBar);

        return intent;
    }
    
    public static final int EVENT_CLOSE_ACTIVITY = 3;
    private boolean showFavoritedBtn; // 展示title的收藏按钮
    private String title; // title
    private boolean hiddenTitleBar; // 是否隐藏title bar
    /**
     * These come from the "eid" and "etype" extras, which actionView doesn't set;
     * sendFavoriteThirdPage does nothing while mEid is empty.
     */
    private String mEid; // 资源id
    private int mEtype;  // 资源类型
    private boolean hasFavorite;//是否收藏
    /**
     * Assigned in onCreate; the public delegate methods below dereference it without a check, so
     * they must not be called before onCreate.
     */
    protected WebViewFragment mWebViewFragment;
    protected CommonDataRepository mDataRepository;

    private TextView mTitleCenterTv;  //标题
    private RelativeLayout mTitleLeftLv;  //标题左
    private RelativeLayout mTitleRightLv;  //标题右
    private ImageView mTitleRightIv;
    private RelativeLayout mTitleLayout;  //标题
    private View mTopPlaceHolderView;  //状态栏占位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_layout_third_webview);
        initView();
        // Must follow initView, since it uses mTopPlaceHolderView, which initView looks up.
        compatStatusBar();
        String url = getIntent().getStringExtra("url");
        String jsonToCall = getIntent().getStringExtra("js");
        // "delay_load" is read here, but actionView never puts it, so it is false unless the
        // caller adds it to the intent.
        boolean delayLoad = getIntent().getBooleanExtra("delay_load", false);

        showFavoritedBtn = getIntent().getBooleanExtra("showFavoritedBtn", false);
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "详情页";
        }
        hiddenTitleBar = getIntent().getBooleanExtra("hiddenTitleBar", false);
        mTitleCenterTv.setText(title);
        String titleColor = getIntent().getStringExtra("titleColor");
        if(!TextUtils.isEmpty(titleColor)){
            // Color.parseColor throws IllegalArgumentException for text it can't parse, such as
            // "red1", which would fail onCreate.
            mTitleCenterTv.setTextColor(Color.parseColor(titleColor));
        }

        if (showFavoritedBtn) {
            mTitleRightLv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the centered title doesn't
            // shift.
            mTitleRightLv.setVisibility(View.INVISIBLE);
        }

        if(hiddenTitleBar){
            mTitleLayout.setVisibility(View.GONE);
        }else{
            mTitleLayout.setVisibility(View.VISIBLE);
        }

        // The "hasFavorite" extra sets the first icon; it defaults to not favorited.
        hasFavorite = getIntent().getBooleanExtra("hasFavorite", false);
        setRightButton(hasFavorite);
        mEid = getIntent().getStringExtra("eid");
        // With no "etype" extra, the resource type defaults to 2.
        mEtype = getIntent().getIntExtra("etype", 2);
        mDataRepository = CommonDataRepository.getInstance();


        FragmentManager manager = getSupportFragmentManager();
        // After recreation, the fragment manager restores the fragment under this tag, so it is
        // reused instead of a second copy being added over it.
        mWebViewFragment = (WebViewFragment) manager.findFragmentByTag("ThirdWebViewActivity");
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(url, jsonToCall, delayLoad);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_container, mWebViewFragment, "ThirdWebViewActivity");
            transaction.commit();
        }
        // The callback is set on both new and restored fragments, so page events always reach this
        // instance's overridable hooks.
        mWebViewFragment.setIUrlPageFinishCallback(new WebViewFragment.IUrlPageFinishCallback() {
            @Override
            public void onUrlPageFinished(String url) {
                ThirdWebViewActivity.this.onUrlPageFinished(url);
            }
            @Override
            public void onUrlPageStart(String url) {
                ThirdWebViewActivity.this.onUrlPageStart(url);
            }
        });
    }
    
    public void setDelayLoad(boolean isNeedDelayLoad) {
        mWebViewFragment.setDelayLoad(isNeedDelayLoad);
    }

    public void setUrl(String url) {
        mWebViewFragment.setUrl(url);
    }

    public String getUrl() {
        return mWebViewFragment.getUrl();
    }

    public void loadUrl() {
        mWebViewFragment.loadWebView();
    }

    /**
     * Keeps hasFavorite and the icon in step; onClick depends on this to decide the next toggle.
     */
    public void setRightButton(boolean favorit) {
        hasFavorite = favorit;
        if (hasFavorite) {
            mTitleRightIv.setImageResource(R.drawable.header_menu_collected_2x);
        } else {
            mTitleRightIv.setImageResource(R.drawable.header_menu_uncollect_2x);
        }
    }

    private void initView(){
        mTitleLeftLv = (RelativeLayout) findViewById(R.id.title_left_lv);
        mTitleLeftLv.setOnClickListener(this);
        mTitleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        mTitleRightLv = (RelativeLayout) findViewById(R.id.title_right_lv);
        mTitleRightLv.setOnClickListener(this);
        mTitleCenterTv = (TextView) findViewById(R.id.title_center_tv);
        mTitleLayout = (RelativeLayout)findViewById(R.id.title_layout);
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
    }

    /**
     * Below SDK 21 the status-bar placeholder is hidden. From 21 on, content is laid out under a
     * transparent status bar, and the placeholder view reserves its height.
     */
    private void compatStatusBar(){
        if(Build.VERSION.SDK_INT < 21){
            mTopPlaceHolderView.setVisibility(View.GONE);
        }else{
            View decorView = getWindow().getDecorView();
            // Light status-bar icons are requested only from SDK 23, where
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists.
            int option =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= 23){
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // On SDK 21 and 22, where the light-icon flag isn't applied, the placeholder gets its
            // own background color instead.
            if(Build.VERSION.SDK_INT < 23){
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点了返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed and given to the page through the fragment, so the
            // activity itself doesn't finish here.
            mWebViewFragment.backClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onUrlPageFinished(String url) {}
    protected void onUrlPageStart(String url) {}
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lv:
                mWebViewFragment.backClicked();
                break;
            case R.id.title_right_lv:
                boolean isLogin = UserContext.getUserContext().isLogin();
                if(isLogin){
                    // The state flips before the request, so the toast and the request both use
                    // the new value; for example, false becomes true, showing "添加收藏" and passing
                    // true.
                    setRightButton(!hasFavorite);
                    ShowToastUtil.showToast(this, hasFavorite ? "添加收藏" : "取消收藏");
                    // The new favorite state goes in as the isDelete argument, and mEtype fills
                    // both type arguments of setResourceFavor.
                    sendFavoriteThirdPage(hasFavorite);
                }else{
                    showBaiduLogin();
                }
                break;
        }
    }

    private void sendFavoriteThirdPage(boolean isDelete){
        // With no resource id, neither the request nor the trace log is sent, though the icon and
        // toast have already changed.
        if (TextUtils.isEmpty(mEid)) {
            return;
        }
        mDataRepository.setResourceFavor(mEid, mEtype, title, mEtype, isDelete, new ILoadDataCallback<FavorDataRspInfo>() {
            @Override
            public void onLoadedSuccess(FavorDataRspInfo data) {
                // Only a successful response broadcasts the change; the failure callback leaves
                // the already toggled icon as it is.
                BroadcastSender.getInstance(EduAiApplication.getApplication())
                        .sendBroadcast(DocFavoriteReceiver.getDocFavoriteIntent(mEid, DocFavoriteReceiver.getDocFavoriteStatus(isDelete)));
            }
            @Override
            public void onLoadedFailed(FavorDataRspInfo data) {}
        });
        // The click is logged right after the request is issued, whatever its outcome.
        EventTraceLog.onDocFavoriteClick(mEid, "" + mEtype);
    }
    
    private void showBaiduLogin() {
        UserContext.getUserContext().openLoginPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page's view-back callback runs first, then its into-this-view call; both go through
        // the fragment after super.onDestroy().
        viewBackCallBack();
        intoThisViewCallBack(); 
    }
    
    /**
     * 登录取消时js
     */
    public void loginCancel() {
        if (mWebViewFragment != null) {
            mWebViewFragment.evaluateJavascript(NativiToJS.createLoginCancel(), null);
        }
    }

    /**
     * 通知页面返回回调js
     */
    public void viewBackCallBack() {
        if (mWebViewFragment != null) {
            mWebViewFragment.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
        }
    }
    
    public void intoThisViewCallBack() {
        if (mWebViewFragment!=null) {
            mWebViewFragment.evaluateJavascript(NativiToJS.createIntoThisViewCallBack(),null);
        }

    }
}
