/*
 * Hosts a WebViewFragment under a simple title bar and configures it from Intent extras. The
 * static actionView builders pack url, js, title and flags into an Intent. onCreate reads them
 * back with defaults, styles the title bar, then reuses or adds the fragment and routes its
 * page-start and page-finish callbacks to overridable hooks. The back key and the left title
 * button both go to the fragment, and the other methods either forward URL and load control or run
 * NativiToJS scripts. Those forwarders rely on onCreate having set mWebViewFragment.
 */
package com.baidu.eduai.classroom.sdk.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.baidu.skeleton.eventcenter.EventCenter;
import com.baidu.eduai.educloud_classroom.R;

public class ThirdWebViewActivity extends FragmentActivity implements View.OnClickListener {

    public static final int EVENT_CLOSE_ACTIVITY = 3;

    protected WebViewFragment mWebViewFragment;

    private RelativeLayout mTitleLeftLv;
    private RelativeLayout mTitleRightLv;
    private TextView mTitleCenterTv;
    private ImageView mTitleRightIv;
    private RelativeLayout mTitleLayout;

    private boolean showFavoritedBtn; // 展示收藏按钮
    private String title; // 页面标题
    private boolean hiddenTitleBar; // 隐藏标题栏
    private boolean hasFavorite; // 是否已收藏
    private String mEid;
    private int mEtype;

    /**
     * Extras are only put when non-empty, so an empty url, js or title is treated like an absent
     * one and onCreate applies its defaults. FLAG_ACTIVITY_NEW_TASK lets the Intent be started
     * from a non-Activity Context.
     */
    public static Intent actionView(Context context, String url, String js,
                                    boolean showFavoritedBtn, String pageTitle){

        Intent intent = new Intent(context, ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if( !TextUtils.isEmpty(url)){
            intent.putExtra("url",url);
        }
        if(!TextUtils.isEmpty(js)){
            intent.putExtra("js",js);
        }
        if(!TextUtils.isEmpty(pageTitle)){
            intent.putExtra("title", pageTitle);
        }
        intent.putExtra("showFavoritedBtn", showFavoritedBtn);

        return intent;
    }

    /**
     * Like the builder above, but carries hiddenTitleBar and an optional titleColor instead of the
     * favorite flag. titleColor must be a string that Color.parseColor accepts, such as #FF0000,
     * or Color.parseColor throws an exception inside onCreate.
     */
    public static Intent actionView(Context context, String url, String js,
                                    String pageTitle, boolean hiddenTitleBar, String titleColor) {
        Intent intent = new Intent(context, ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if( !TextUtils.isEmpty(url)){
            intent.putExtra("url",url);
        }
        if(!TextUtils.isEmpty(js)){
            intent.putExtra("js",js);
        }
        if(!TextUtils.isEmpty(pageTitle)){
            intent.putExtra("title", pageTitle);
        }
        if (!TextUtils.isEmpty(titleColor)) {
            intent.putExtra("titleColor",titleColor);
        }
        intent.putExtra("hiddenTitleBar", hiddenTitleBar);

        return intent;
    }

    /**
     * Variant without a title color, so the title keeps the color set by its layout.
     */
    public static Intent actionView(Context context, String url, String js,
                                    String pageTitle, boolean hiddenTitleBar) {
        Intent intent = new Intent(context, ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if( !TextUtils.isEmpty(url)){
            intent.putExtra("url",url);
        }
        if(!TextUtils.isEmpty(js)){
            intent.putExtra("js",js);
        }
        if(!TextUtils.isEmpty(pageTitle)){
            intent.putExtra("title", pageTitle);
        }
        intent.putExtra("hiddenTitleBar", hiddenTitleBar);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_classroom_layout_third_webview);
        initView();

        String url = getIntent().getStringExtra("url");
        String js = getIntent().getStringExtra("js");
        // delay_load, hasFavorite, eid and etype are never set by the actionView builders, so
        // callers must add them to the Intent directly; etype falls back to 2.
        boolean needDelay = getIntent().getBooleanExtra("delay_load", false);
        showFavoritedBtn = getIntent().getBooleanExtra("showFavoritedBtn", false);
        title = getIntent().getStringExtra("title");
        // A missing title and an empty one both fall back to the default page title.
        if (TextUtils.isEmpty(title)) {
            title = "详情页";
        }
        hiddenTitleBar = getIntent().getBooleanExtra("hiddenTitleBar", false);

        mTitleCenterTv.setText(title);
        //设置title颜色
        String color = getIntent().getStringExtra("titleColor");
        if (!TextUtils.isEmpty(color)){
            mTitleCenterTv.setTextColor(Color.parseColor(color));
        }

        //设置是否显示小星
        if (showFavoritedBtn){
            mTitleRightLv.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the right slot's space in the layout, whereas the GONE below removes
            // the whole title bar from it.
            mTitleRightLv.setVisibility(View.INVISIBLE);
        }

        // 隐藏标题栏
        if (hiddenTitleBar){
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
        }

        // 设置收藏按钮状态
        hasFavorite = getIntent().getBooleanExtra("hasFavorite", false);
        setRightButton(hasFavorite);

        // 收藏
        mEid = getIntent().getStringExtra("eid");
        mEtype = getIntent().getIntExtra("etype", 2);

        FragmentManager fm = this.getSupportFragmentManager();
        // After a configuration change the fragment manager restores the tagged fragment, so it is
        // looked up first and only created and added when absent, which keeps a second fragment
        // from being stacked on the first. The url, js and delay extras therefore only reach a
        // newly created fragment.
        mWebViewFragment = (WebViewFragment) fm.findFragmentByTag("ThirdWebViewActivity");
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(url, js, needDelay);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container, mWebViewFragment, "ThirdWebViewActivity");
            transaction.commit();
        }
        // The listener is set on every onCreate, including for a restored fragment, so page
        // callbacks reach the current Activity instance.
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

    /**
     * No-op hook; subclasses override it to react once a page has finished loading.
     */
    protected void onUrlPageFinished(String url) {
        //overwrite by child class
    }

    /**
     * No-op hook that subclasses override to react when a page starts loading.
     */
    protected void onUrlPageStart(String url) {
        //overwrite by child class
    }

    /**
     * This method and the forwarders after it use mWebViewFragment without a null check, so they
     * may only be called after onCreate.
     */
    public void setDelayLoad(boolean needDelayLoad) {
        mWebViewFragment.setDelayLoad(needDelayLoad);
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
     * Stores the flag and swaps the star icon to match, keeping hasFavorite and the shown icon in
     * step.
     */
    public void setRightButton(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
        if (hasFavorite) {
            mTitleRightIv.setImageResource(R.drawable.header_menu_collected_2x);
        } else {
            mTitleRightIv.setImageResource(R.drawable.header_menu_uncollect_2x);
        }
    }

    private void initView() {

        mTitleLeftLv = (RelativeLayout) findViewById(R.id.title_left_lv);
        mTitleLeftLv.setOnClickListener(this);
        mTitleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        mTitleRightLv = (RelativeLayout) findViewById(R.id.title_right_lv);
        mTitleRightLv.setOnClickListener(this);
        mTitleCenterTv = (TextView) findViewById(R.id.title_center_tv);
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key stops the default finish; whether the page goes back or the
        // Activity closes is left to WebViewFragment.backClicked.
        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
            mWebViewFragment.backClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_lv) {
            mWebViewFragment.backClicked();
        } else if (id == R.id.title_right_lv){

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering from EventCenter, the page gets the view-back script first and the
        // into-this-view script second.
        EventCenter.unregister(this);

        viewBackCallBack();
        intoThisViewCallBack();
    }

    /**
     * 登陆接口取消
     */
    public void loginCancel(){
        // The null check lets this run before onCreate has created the fragment; the script is
        // evaluated with no result callback.
        if(mWebViewFragment != null){
            mWebViewFragment.evaluateJavascript(NativiToJS.createLoginCancel(), null);
        }
    }
    /**
     * View回调
     */
    public void viewBackCallBack(){
        if(mWebViewFragment != null){
            mWebViewFragment.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
        }
    }

    /**
     * viewBackCallBack之后进入到这个view
     */
    public void intoThisViewCallBack(){
        if(mWebViewFragment != null){
            mWebViewFragment.evaluateJavascript(NativiToJS.createIntoThisViewCallBack(), null);
        }
    }
}
