/*
 * Hosts a page in a WebViewFragment beneath a title bar with a back button, a title and a favorite
 * toggle. The actionView factories pack url, js, title and display flags into an Intent. onCreate
 * reads them back, sets up the bar, adds the fragment to fragment_container and relays the
 * fragment's page start and finish callbacks to two overridable hooks. Both the back key and the
 * bar's back button defer to the fragment's backClicked. The favorite toggle needs a logged-in
 * user and flips the icon before asking the repository to store the new state; onDestroy
 * unregisters from EventCenter and runs two page scripts.
 */
package com.baidu.eduai.sdk.jsbridge;

import android.content.Context;
import android.content.Intent;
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

import com.baidu.eduai.app.BroadcastSender;
import com.baidu.eduai.app.EduAiApplication;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.DocFavoriteReceiver;
import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.common.data.CommonDataRepository;
import com.baidu.eduai.home.model.FavorDataRspInfo;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.sdk.jsbridge.eventcenter.EventCenter;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.skeleton.eventcenter.Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdWebViewActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout mTitleLeftLv;
    private ImageView mTitleRightIv;
    private RelativeLayout mTitleRightLv;
    private RelativeLayout mTitleLayout;
    private TextView mTitleCenterTv;

    private boolean hiddenTitleBar;
    /**
     * Current favorite state, kept in step with the right icon by setRightButton.
     */
    private boolean hasFavorite;
    private boolean showFavoritedBtn;

    public static final int EVENT_CLOSE_ACTIVITY = 3;

    private String title;
    /**
     * Empty url, js or title values are left out of the Intent, so onCreate reads null for them,
     * and NEW_TASK lets a non-Activity context start the screen. This variant never sets
     * hiddenTitleBar, so the bar stays visible.
     */
    public static Intent actionView(Context context,String url,String js, boolean showFavoritedBtn, String title){
        Intent in = new Intent(context,ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)){
            in.putExtra("url",url);
        }
        if (!TextUtils.isEmpty(js)){
            in.putExtra("js",js);
        }
        if (!TextUtils.isEmpty(title)){
            in.putExtra("title",title);
        }
        in.putExtra("showFavoritedBtn",showFavoritedBtn);
        return in;
    }

    /**
     * Counterpart that controls title-bar visibility; it never sets showFavoritedBtn, so the
     * favorite button ends up hidden.
     */
    public static Intent actionView(Context context, String url, String js, String title, boolean hiddenTitleBar) {
        Intent in = new Intent(context,ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)){
            in.putExtra("url",url);
        }
        if (!TextUtils.isEmpty(js)){
            in.putExtra("js",js);
        }
        if (!TextUtils.isEmpty(title)){
            in.putExtra("title",title);
        }
        in.putExtra("hiddenTitleBar", hiddenTitleBar);
        return in;
    }

    protected WebViewFragment mWebViewFragment;
    protected CommonDataRepository mDataRepository;
    /**
     * Resource id and type come from the eid and etype extras, which neither actionView sets. When
     * eid is empty, toggling the favorite changes only the icon and the toast.
     */
    private String mEid;
    private int mEtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_third_webview);
        initView();
        String url = getIntent().getStringExtra("url");
        String js = getIntent().getStringExtra("js");
        // delay_load, hasFavorite, eid and etype come only from Intents built elsewhere; when
        // absent they default to false, false, null and 2.
        boolean needDelayLoad = getIntent().getBooleanExtra("delay_load",false);
        showFavoritedBtn = getIntent().getBooleanExtra("showFavoritedBtn", false);
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            // Fallback title 详情页 is used when none was passed.
            title = "详情页";
        }
        hiddenTitleBar = getIntent().getBooleanExtra("hiddenTitleBar", false);
        mTitleCenterTv.setText(title);
        if (showFavoritedBtn) {
            mTitleRightLv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the button but, unlike GONE, keeps its space in the bar.
            mTitleRightLv.setVisibility(View.INVISIBLE);
        }
        if (hiddenTitleBar) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        hasFavorite = getIntent().getBooleanExtra("hasFavorite", false);
        setRightButton(hasFavorite);
        mEid = getIntent().getStringExtra("eid");
        mEtype = getIntent().getIntExtra("etype", 2);
        mDataRepository = CommonDataRepository.getInstance();
        mWebViewFragment = WebViewFragment.newInstance(url,js,needDelayLoad);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container,mWebViewFragment,"ThirdWebViewActivity");
        // commit() runs the transaction later, so the fragment is not yet attached when the page
        // callback is set just below.
        transaction.commit();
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
        // Registration lets onReceiveEvent receive EventCenter events on the main thread;
        // onDestroy undoes it.
        EventCenter.register(this);
    }

    /**
     * These pass-throughs dereference mWebViewFragment and so are valid only after onCreate has
     * created it.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {


    }

    public void setRightButton(boolean hasFavorite){
        this.hasFavorite = hasFavorite;
        if(hasFavorite){
            mTitleRightIv.setImageResource(R.drawable.header_menu_collected_2x);
        }else{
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
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every back press, so the activity does not finish on its own and
        // what happens next is left to the fragment's backClicked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mWebViewFragment.backClicked();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_lv:
                mWebViewFragment.backClicked();
                break;
            case R.id.title_right_lv:
                boolean isLogin = UserContext.getUserContext().isLogin();
                if (isLogin) {
                    // The state flips before the toast and the request, so both see the new value:
                    // starting unfavored, hasFavorite becomes true, the toast shows 添加收藏, and true
                    // is sent.
                    setRightButton(!hasFavorite);
                    ShowToastUtil.showToast(this, hasFavorite ? "添加收藏" : "取消收藏");
                    sendFavoriteThirdPage(hasFavorite);
                } else {
                    // A logged-out user is sent to the login page and the favorite state is left
                    // untouched.
                    showBaiduLogin();
                }
                break;
            default:
        }
    }

    private void sendFavoriteThirdPage(final boolean favorStatus) {
        // Without an eid, nothing is sent to the repository and nothing is traced.
        if (!TextUtils.isEmpty(mEid)) {
            mDataRepository.setResourceFavor(mEid, mEtype, title, mEtype, favorStatus, new ILoadDataCallback<FavorDataRspInfo>() {
                @Override
                public void onLoadedSuccess(FavorDataRspInfo object) {
                    // The new status is broadcast for the eid only after the repository reports
                    // success; the failure callback does nothing, so the icon keeps its flipped
                    // state.
                    Intent intent = DocFavoriteReceiver.getDocFavoriteIntent(mEid, DocFavoriteReceiver.getDocFavoriteStatus(favorStatus));
                    BroadcastSender.getInstance(EduAiApplication.getApplication()).sendBroadcast(intent);
                }

                @Override
                public void onLoadedFailed(FavorDataRspInfo error) {
                }
            });

            // The click is traced as soon as the request is started, whatever its outcome.
            TraceLog.getInstance().onDocFavoriteClick(mEid,mEtype+"");
        }
    }

    /**
     * 登陆百度账号
     *
     */
    private void showBaiduLogin() {
        UserContext.getUserContext().openLoginPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.unregister(this);
        // Both scripts are sent through the fragment as the activity is torn down,
        // _viewBackCallback first and then intoThisView.
        viewBackCallBack();
        intoThisViewCallBack();
    }
    public void loginCancel() {
        // The null check covers calls made before onCreate has created the fragment.
        if (mWebViewFragment != null) {
            mWebViewFragment.evaluateJavascript(NativiToJS.createLoginCancel(), null);
        }
    }
    public void viewBackCallBack() {
        if (mWebViewFragment != null) {
            mWebViewFragment.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
        }
    }
    public void intoThisViewCallBack() {
        if (mWebViewFragment != null) {
            mWebViewFragment.evaluateJavascript(NativiToJS.createIntoThisViewCallBack(), null);
        }
    }
    /**
     * 开始加载URL的回调
     *
     * @param url
     */
    protected void onUrlPageStart(String url) {
    }

    /**
     * 完成加载URL的回调
     *
     * @param url
     */
    protected void onUrlPageFinished(String url) {
    }
}
