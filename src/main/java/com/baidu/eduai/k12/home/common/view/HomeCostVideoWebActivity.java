/*
 * Opens a paid video page in a web view only after fetching a signature for the resource. The
 * static starters build an intent holding the URL, title, eid, cost in hundredths and flags.
 * onCreate reads eid and cost and sends a signed request. On success it appends the returned sign
 * to the URL and loads it, and an error or failure closes the activity. When the signed page
 * finishes loading, a script overlay showing the user's school and a struck-through price is
 * injected and removed after one second.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.eduai.k12.home.common.net.CommonResourceApiService;
import com.baidu.eduai.k12.home.model.CostVideoSignInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

/**
 * @Desc: web activity for paid videos
 */

public class HomeCostVideoWebActivity extends TraceVideoWebActivity {

    /**
     * An empty eid finishes the activity and skips the sign request.
     */
    protected String mEid;
    /**
     * Price in hundredths, defaulting to 0 when the extra is absent.
     */
    protected int mDocCost;
    public CommonResourceApiService mApiService;

    public static final String KEY_EID = "eid";
    public static final String KEY_COST = "cost";

    /**
     * These look like JavaScript template expressions but are replaced as literal text in Java
     * before the script runs. They must match the text inside WEB_COST_VIDEO_JS exactly.
     */
    public static final String COST_PALCE_HOLDER = "__${(cost / 100).toFixed(2)}__";
    public static final String SCHOOL_PALCE_HOLDER = "__${school}__";

    /**
     * Adds a centred dark box of fixed width with the school line and price, then removes it after
     * 1000 ms.
     */
    private static final String WEB_COST_VIDEO_JS = "javascript: " +
            "var _a = document.createElement('div');" +
            " document.body.appendChild(_a);" +
            "_a.style.cssText = 'position: absolute;" +
            " bottom: 50%;" +
            " left: 0px;" +
            " right: 0px;" +
            " margin: auto;" +
            " width: 200px;" +
            " background: rgba(0, 0, 0, 0.8);" +
            " border-radius: 8px;" +
            " font-size: 14px;" +
            " color: rgb(255, 255, 255);" +
            " padding: 15px 18px;" +
            " box-sizing: border-box;" +
            " z-index: 10000;';" +
            "_a.innerHTML = " +
            "'<div style=\"text-indent: -6px;\">「__${school}__」" +
            "已购买本资源，你可以免费使用</div>" +
            "<div style=\"text-align:center;text-decoration:line-through;font-size:15px;" +
            "color:#2cb789;margin:12px 0 -6px;\">&nbsp;￥__${(cost / 100).toFixed(2)}__&nbsp;</div>';" +
            "setTimeout(function () {_a.remove()}, 1000);";

    public static void startSelf(Context caller, String title, String eid,
                                 int cost, String url, boolean hasFavorite) {
        // This overload passes an empty script, which actionView leaves out of the intent. The
        // other overload differs only by taking jsText.
        final Intent it = actionView(caller, url, "", title, false, true, hasFavorite);
        it.putExtra("delay_load", true);
        it.putExtra(KEY_EID, eid);
        it.putExtra(KEY_COST, cost);
        // The 2 here matches the type passed to onResDisplay in onCreate.
        it.putExtra("etype", 2);
        caller.startActivity(it);
    }

    public static void startSelf(Context caller, String jsText, String title, String eid,
                                 int cost, String url, boolean hasFavorite) {
        final Intent it = actionView(caller, url, jsText, title, false, true, hasFavorite);
        it.putExtra("delay_load", true);
        it.putExtra(KEY_EID, eid);
        it.putExtra(KEY_COST, cost);
        it.putExtra("etype", 2);
        caller.startActivity(it);
    }

    public static Intent actionView(Context caller, String url, String jsCode, String pageTitle,
                                    boolean hiddenTitleBar, boolean showFavor, boolean hasFavorite) {
        Intent it = new Intent(caller, HomeCostVideoWebActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)) {
            it.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(jsCode)) {
            it.putExtra("js", jsCode);
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            it.putExtra("title", pageTitle);
        }
        it.putExtra("hasFavorite", hasFavorite);
        it.putExtra("showFavoritedBtn", showFavor);
        it.putExtra("hiddenTitleBar", hiddenTitleBar);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps run before super.onCreate. finish() inside parseIntent does not return from
        // onCreate, so super.onCreate and the trace call still run for an empty eid.
        parseIntent();
        initRequest();
        super.onCreate(savedInstanceState);
        EventTraceLog.onResDisplay(mEid, "2");
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mEid = intent.getStringExtra(KEY_EID);
        mDocCost = intent.getIntExtra(KEY_COST, 0);

        if (TextUtils.isEmpty(mEid)) {
            finish();
        }
    }

    private void initRequest() {
        if (!TextUtils.isEmpty(mEid)) {
            mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example",
                    CommonResourceApiService.class);

            // api_sign is computed after eid is added, so it covers eid. Any parameter put into
            // the map later would not be part of the signature.
            Map<String, String> params = CommonRequestHelper.commonRequestBody();
            params.put("eid", mEid);
            // sign the request parameters
            params.put("api_sign", SignatureHelper.eduaiSign(params));

            final Call<DataResponseInfo<CostVideoSignInfo>> call = mApiService.getCostVideoSign(
                    CommonRequestHelper.commonRequestHeader(), params);

            call.enqueue(new DataResponseCallback<CostVideoSignInfo>() {
                @Override
                public void onSuccess(Call<DataResponseInfo<CostVideoSignInfo>> call,
                                      DataResponseInfo<CostVideoSignInfo> dataRsp) {
                    // The sign is appended with "&", so the starting URL must already carry a
                    // query string. The page loads only here, after the URL is updated.
                    StringBuilder sb = new StringBuilder(getUrl());
                    sb.append("&sign=").append(dataRsp.data.sign);
                    setUrl(sb.toString());
                    loadUrl();
                }

                @Override
                public void onError(Call<DataResponseInfo<CostVideoSignInfo>> call,
                                    DataResponseInfo<CostVideoSignInfo> errorRsp) {
                    // Either kind of failure closes the screen, so the page is never shown
                    // unsigned.
                    finish();
                }

                @Override
                public void onFailure(Call<DataResponseInfo<CostVideoSignInfo>> call,
                                      ResponseException exp) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onUrlPageFinished(String url) {
        super.onUrlPageFinished(url);

        // getUrl() now returns the signed URL, so only that page gets the overlay. Other pages
        // finishing in the same web view do not.
        if (url.equals(getUrl())) {
            UserContext context = UserContext.getUserContext();
            String schoolName = context.getUserInfo().school;
            if (TextUtils.isEmpty(schoolName)) {
                schoolName = "";
            }
            // escape the name for the HTML inside a single-quoted JS string
            schoolName = schoolName.replace("\\", "\\\\").replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;")
                    .replace("\r", " ").replace("\n", " ");

            // String.replace works on literal text, not regular expressions, so the placeholder's
            // special characters need no escaping.
            String cost = WEB_COST_VIDEO_JS.replace(SCHOOL_PALCE_HOLDER, schoolName);
            cost = cost.replace(COST_PALCE_HOLDER, getCostString(mDocCost));
            mWebViewFragment.evaluateJavascript(cost, null);
        }
    }

    /**
     * Splits hundredths into whole and fractional parts and pads a single digit. For example, 1205
     * gives "12.05" and 1234 gives "12.34".
     */
    private String getCostString(int cost) {
        int preFix = cost / 100;
        int subFix = cost % 100;

        return preFix + "." + (subFix >= 0 && subFix < 10 ? "0" + subFix : String.valueOf(subFix));
    }

}
