/*
 * Hosts a WebViewFragment under a title bar whose text, visibility and favorite button are set
 * from intent extras read in onCreate. Back presses from the key or the left button go to the
 * fragment rather than closing the activity. The right button toggles a favorite state, which is
 * sent to CommonDataRepository and broadcast on success. The other public methods hand URL control
 * and script callbacks to the same fragment, so onCreate must run first. Page start and finish
 * events reach two empty hooks that subclasses may override.
 */
package com.baidu.eduai.k12.sdk.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.k12.home.common.DocFavoriteReceiver;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.common.data.CommonDataRepository;
import com.baidu.eduai.k12.home.model.FavorDataRspInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.skeleton.eventcenter.EventCenter;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

public class ThirdWebViewActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Looked up by its fragment tag first, so it may be a fragment restored from an earlier
     * instance of this activity.
     */
    protected WebViewFragment mWebViewFragment;

    private boolean showFavoritedBtn;

    protected CommonDataRepository mDataRepository;

    /**
     * Favorite target from the "eid" and "etype" extras; without an eid, toggling changes only the
     * icon and the toast.
     */
    private String mEid;
    private int mEtype;

    private String title;

    public static final int EVENT_CLOSE_ACTIVITY = 3;

    private RelativeLayout mTitleLeftLv;

    private RelativeLayout mTitleRightLv;

    private TextView mTitleCenterTv;

    private RelativeLayout mTitleLayout;

    private ImageView mTitleRightIv;

    /**
     * 是否隐藏 标题栏
     */
    private boolean hiddenTitleBar;

    /**
     * Current favorite state; setRightButton keeps this flag and the icon in step.
     */
    private boolean hasFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_k12_layout_third_webview);

        initView();

        // Neither actionView overload adds delay_load, hasFavorite, eid or etype, so callers that
        // need them must put those extras themselves.
        String url = getIntent().getStringExtra("url");
        final String js = getIntent().getStringExtra("js");
        boolean delay_load = getIntent().getBooleanExtra("delay_load", false);
        showFavoritedBtn = getIntent().getBooleanExtra("showFavoritedBtn", false);
        title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to a fixed default text.
        if (TextUtils.isEmpty(title)) {
            title = "详情页";
        }
        hiddenTitleBar = getIntent().getBooleanExtra("hiddenTitleBar", false);
        mTitleCenterTv.setText(title);
        //根据出参判断是否显示收藏按钮
        if (showFavoritedBtn) {
            mTitleRightLv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout while it is hidden.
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

        // Defaults to 2 when the extra is absent.
        mEtype = getIntent().getIntExtra("etype", 2);
        mDataRepository = CommonDataRepository.getInstance();

        // After recreation the fragment manager restores the earlier fragment under this tag, so a
        // new one is added only when none exists, which avoids stacking two.
        mWebViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("ThirdWebViewActivity");
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(url, js, delay_load);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, mWebViewFragment, "ThirdWebViewActivity");
            fragmentTransaction.commit();
        }

        // Set on every creation, a restored fragment included, so the callback always points at
        // the current activity instance.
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
     * An empty url, js or title is left out, so onCreate reads null for it and the default title
     * applies.
     */
    public static Intent actionView(Context context, String url, String js, boolean showFavoritedBtn, String title) {
        Intent i = new Intent(context, ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)) {
            i.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(js)) {
            i.putExtra("js", js);
        }
        if (!TextUtils.isEmpty(title)) {
            i.putExtra("title", title);
        }
        i.putExtra("showFavoritedBtn", showFavoritedBtn);
        return i;
    }

    /**
     * Same as the overload above but sets hiddenTitleBar instead of showFavoritedBtn, so the
     * favorite button stays hidden.
     */
    public static Intent actionView(Context context, String url, String js, String title, boolean hiddenTitleBar) {
        Intent i = new Intent(context, ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)) {
            i.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(js)) {
            i.putExtra("js", js);
        }
        if (!TextUtils.isEmpty(title)) {
            i.putExtra("title", title);
        }
        i.putExtra("hiddenTitleBar", hiddenTitleBar);
        return i;
    }

    /**
     * These delegates use the fragment without a null check and so must only be called after
     * onCreate.
     */
    public void setDelayLoad(boolean delay_load) {
        mWebViewFragment.setDelayLoad(delay_load);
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
     * Only stores the state and swaps the icon; it sends no request.
     */
    public void setRightButton (boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
        if (hasFavorite) {
            mTitleRightIv.setImageResource(R.drawable.header_menu_collected_2x);
        } else {
            mTitleRightIv.setImageResource(R.drawable.header_menu_uncollect_2x);
        }
    }

    private void initView () {
        mTitleLeftLv = (RelativeLayout) findViewById(R.id.title_left_lv);
        mTitleLeftLv.setOnClickListener(this);
        mTitleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        mTitleRightLv = (RelativeLayout) findViewById(R.id.title_right_lv);
        mTitleRightLv.setOnClickListener(this);
        mTitleCenterTv = (TextView) findViewById(R.id.title_center_tv);
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
    }

    /**
     * Back is always reported as handled, so the default finish never runs; the fragment's
     * backClicked decides what happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        //返回键按下
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mWebViewFragment.backClicked();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_lv) {
            mWebViewFragment.backClicked();

        } else if (id == R.id.title_right_lv) {
            // The icon and toast flip at once, before the repository replies, and the new state is
            // what gets sent; a logged-out user is only taken to the login page.
            if (UserContext.getUserContext().isLogin()) {
                setRightButton(!hasFavorite);
                ShowToastUtil.showToast(this, hasFavorite ? "添加收藏" : "取消收藏");
                sendFavoriteThirdPage(hasFavorite);
            } else {
                showBaiduLogin();
            }
        }
    }

    private void sendFavoriteThirdPage(final boolean isFavo) {
        // The same mEtype fills both type positions; on success the eid and its new status are
        // broadcast through DocFavoriteReceiver's intent, and a failure is ignored.
        if (!TextUtils.isEmpty(mEid)) {
            mDataRepository.setResourceFavor(mEid, mEtype, title, mEtype, isFavo, new ILoadDataCallback<FavorDataRspInfo>() {
                @Override
                public void onLoadedSuccess(FavorDataRspInfo result) {
                    BroadcastSender.getInstance(EduAiApplication.getApplication())
                            .sendBroadcast(DocFavoriteReceiver.getDocFavoriteIntent(mEid,
                                    DocFavoriteReceiver.getDocFavoriteStatus(isFavo)));
                }

                @Override
                public void onLoadedFailed(FavorDataRspInfo result) {

                }
            });

            // Logged as soon as the request starts, whatever its outcome, with the type turned
            // into a string.
            EventTraceLog.onDocFavoriteClick(mEid, mEtype + "");
        }
    }

    /**
     * 打开登录页面
     */
    private void showBaiduLogin() {
        UserContext.getUserContext().openLoginPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.unregister(this);

        viewBackCallBack();
        intoThisViewCallBack();
    }

    /**
     * These three skip a null fragment and pass a null result callback, so whatever the script
     * returns is dropped.
     */
    public void loginCancel() {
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
     * Empty hooks reached from the fragment's page callbacks; subclasses override them to react.
     */
    protected void onUrlPageFinished(String url) {}

    protected void onUrlPageStart(String url) {}
}
