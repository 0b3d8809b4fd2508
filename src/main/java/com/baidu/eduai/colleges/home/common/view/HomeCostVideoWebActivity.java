/*
 * Opens a paid video web page only after fetching a sign for its resource id, then shows a brief
 * price overlay on it. startSelf or actionView build the launch intent, and onCreate reads eid and
 * cost from it, finishing at once when eid is empty. initRequest posts the signed eid to the
 * service, appends the returned sign to the url and loads it, or finishes on any error. When the
 * page with that exact url finishes, onUrlPageFinished puts the school name and formatted cost
 * into a script template and runs it in the web view fragment.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.eduai.colleges.home.common.net.CommonResourceApiService;
import com.baidu.eduai.colleges.home.model.CostVideoSignInfo;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class HomeCostVideoWebActivity extends TraceVideoWebActivity{
    public static final String KEY_EID = "eid";
    public static final String KEY_COST = "cost";
    /**
     * Both placeholders must match the text inside WEB_COST_VIDEO_JS exactly, or String.replace
     * leaves the template unchanged.
     */
    public static final String SCHOOL_PALCE_HOLDER = "__${school}__";
    public static final String COST_PALCE_HOLDER = "__${(cost / 100).toFixed(2)}__";
    /**
     * Adds a centered dark box saying the school has bought the resource, with the cost struck
     * through, and removes the box after 1000 ms.
     */
    private static final String WEB_COST_VIDEO_JS = "javascript: var _a = document.createElement('div'); " +
            "document.body.appendChild(_a);" +
            "_a.style.cssText = 'position: absolute; bottom: 50%; left: 0px; right: 0px; margin: auto; " +
            "width: 200px; background: rgba(0, 0, 0, 0.8); border-radius: 8px; font-size: 14px; " +
            "color: rgb(255, 255, 255); padding: 15px 18px; box-sizing: border-box; z-index: 10000;';" +
            "_a.innerHTML = '<div style=\"text-indent: -6px;\">「__${school}__」已购买本资源，你可以免费使用</div>" +
            "<div style=\"text-align:center;text-decoration:line-through;font-size:15px;color:#2cb789;margin:12px 0 -6px;\">&nbsp;￥__${(cost / 100).toFixed(2)}__&nbsp;</div>';" +
            "setTimeout(function () {_a.remove()}, 1000);";

    /**
     * Marks the launch as a delayed load with resource type 2 and passes eid and cost under the
     * same keys parseIntent reads. The overload below differs only in also passing a script.
     */
    public static void startSelf(Context context, String title,
                                 String eid, int cost,String url, boolean hasFavorite) {
        Intent intent = actionView(context, url, "", title, false, true, hasFavorite);
        intent.putExtra("delay_load", true);
        intent.putExtra("eid", eid);
        intent.putExtra("cost", cost);
        intent.putExtra("etype", 2);
        context.startActivity(intent);
    }

    public static void startSelf(Context context, String js, String title,
                                 String eid, int cost,String url, boolean hasFavorite) {
        Intent intent = actionView(context, url, js, title, false, true, hasFavorite);
        intent.putExtra("delay_load", true);
        intent.putExtra("eid", eid);
        intent.putExtra("cost", cost);
        intent.putExtra("etype", 2);
        context.startActivity(intent);
    }

    public static Intent actionView(Context context, String url, String js, String title, boolean hiddenTitleBar,
                                    boolean isShowFavor, boolean hasFavorite) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. An empty url, js or
        // title is left out of the intent rather than stored as an empty extra.
        Intent intent = new Intent(context, HomeCostVideoWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(js)) {
            intent.putExtra("js", js);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("hasFavorite", hasFavorite);
        intent.putExtra("showFavoritedBtn", isShowFavor);
        intent.putExtra("hiddenTitleBar", hiddenTitleBar);
        return intent;
    }

    public CommonResourceApiService mApiService;

    protected String mEid;
    protected int mDocCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntent();
        initRequest();
        EventTraceLog.onResDisplay(mEid, "2");
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mEid = intent.getStringExtra(KEY_EID);
        // Cost is in hundredths. A missing extra reads as 0 and shows as 0.00.
        mDocCost = intent.getIntExtra(KEY_COST, 0);

        // finish() does not stop onCreate, so initRequest repeats the empty check before it uses
        // mEid.
        if (TextUtils.isEmpty(mEid)) {
            finish();
        }
    }

    private void initRequest() {
        if (TextUtils.isEmpty(mEid)) return;

        mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", CommonResourceApiService.class);
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("eid", mEid);
        // The sign is computed over the map after eid is added, so api_sign must stay the last
        // entry put.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<CostVideoSignInfo>> call = mApiService.getCostVideoSign(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<CostVideoSignInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<CostVideoSignInfo>> call, DataResponseInfo<CostVideoSignInfo> dataRsp) {
                StringBuilder urlBuilder = new StringBuilder(getUrl());
                // The sign is joined with '&', which treats the launch url as one that already has
                // a query part.
                urlBuilder.append("&sign=").append(dataRsp.data.sign);

                // The signed url is what onUrlPageFinished later compares against.
                setUrl(urlBuilder.toString());
                loadUrl();
            }

            @Override
            public void onError(Call<DataResponseInfo<CostVideoSignInfo>> call, DataResponseInfo<CostVideoSignInfo> errorRsp) {
                // Both failure paths close the page, so it is never loaded without a sign.
                finish();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<CostVideoSignInfo>> call, ResponseException ex) {
                finish();
            }
        });

    }

    @Override
    protected void onUrlPageFinished(String url) {
        super.onUrlPageFinished(url);
        // Only the load of the current signed url gets the overlay. Other finished urls, such as
        // redirects, are ignored.
        if(url.equals(getUrl())) {
            String school = UserContext.getUserContext().getUserInfo().school;
            if(TextUtils.isEmpty(school)) {
                school = "";
            }
            // The school is escaped before it is put into a single-quoted script string that
            // becomes innerHTML.
            String replaceJs = WEB_COST_VIDEO_JS.replace(SCHOOL_PALCE_HOLDER, escapeForJsHtml(school));
            String cost = getCostString(mDocCost);
            replaceJs = replaceJs.replace(COST_PALCE_HOLDER,cost);
            mWebViewFragment.evaluateJavascript(replaceJs,null);
        }
    }

    /**
     * Splits hundredths into whole and fractional parts: 1234 gives "12.34" and 5 gives "0.05".
     * Locale.US keeps the digits and the dot fixed.
     */
    private String getCostString(int cost) {
        int pre = cost / 100;
        int sub = cost % 100;

        return String.format(Locale.US, "%d.%02d", pre, sub);
    }

    /**
     * Encodes text for markup, then for a single-quoted script string literal.
     */
    private static String escapeForJsHtml(String text) {
        String html = TextUtils.htmlEncode(text);
        StringBuilder sb = new StringBuilder(html.length());
        for (int i = 0; i < html.length(); i++) {
            char c = html.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
