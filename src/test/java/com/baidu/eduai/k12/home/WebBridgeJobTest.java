/*
 * Checks the k12 teacher module's ThirdWebViewActivity. A page is built with the inherited page
 * helper, and the JS bridge the WebView registered under __BDWebKitHandlers__ is called directly
 * with each method name and JSON argument. Each started activity is taken with awaitStarted, and
 * each toast or dialog is awaited. In bridgeCallsReachTheApp the calls therefore run one after
 * another against the same page, ending with closeThisView. The other tests check that links to
 * other sites go to the browser and that the user-info script runs only after the page finishes
 * loading.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.login.view.LoginActivity;
import com.baidu.eduai.k12.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.k12.sdk.jsbridge.message.JSToNativeCenter;
import com.baidu.eduai.k12.widgets.dialog.LoginReminderDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: a web page's JS bridge opens a document, a learning page and the login, shows a toast and a dialog, and closes. */
public class WebBridgeJobTest extends K12HomeTestBase {

    @Test
    public void bridgeCallsReachTheApp() throws Exception {
        Intent intent = ThirdWebViewActivity.actionView(RuntimeEnvironment.getApplication(), "https://eduai.example/page", "", false, "资源");
        ThirdWebViewActivity page = page(ThirdWebViewActivity.class, intent);
        WebView web = page.findViewById(R.id.webView);
        // The bridge is looked up by the name under which the page's scripts reach it.
        JSToNativeCenter bridge = (JSToNativeCenter) shadowOf(web).getJavascriptInterface("__BDWebKitHandlers__");

        bridge.send("showToast", "{\"msg\":\"你好\"}");
        await(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view from the wenkumanager module, so its text is read from
        // wenku_toast_text.
        assertEquals("你好", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.baidu.eduai.wenkumanager.R.id.wenku_toast_text)).getText().toString());
        bridge.send("getWenkuDocId", "{\"docid\":\"doc2\"}");
        // getWenkuDocId starts the document reader, checked here by its class name string.
        assertEquals("com.baidu.bdlayout.ui.BDBookActivity", awaitStarted().getComponent().getClassName());

        bridge.send("getChuankeOrLearningPageInfo", "{\"url\":\"https://eduai.example/learn\",\"title\":\"学习\",\"showFavoritedBtn\":\"1\"}");
        Intent learning = awaitStarted();
        // The url and title from the JSON argument are passed on as string extras.
        assertEquals("https://eduai.example/learn", learning.getStringExtra("url"));
        assertEquals("学习", learning.getStringExtra("title"));
        // showFavoritedBtn "1" in the JSON becomes a true boolean extra.
        assertTrue(learning.getBooleanExtra("showFavoritedBtn", false));

        bridge.send("showVerifyDialog", "{\"msg\":\"请先登录\",\"cancelText\":\"取消\",\"confirmText\":\"去登录\"}");
        // showVerifyDialog shows a LoginReminderDialog, and its positive button carries the
        // confirmText.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginReminderDialog);
        assertEquals("去登录", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // showBaiduLogin takes a null argument and starts LoginActivity.
        bridge.send("showBaiduLogin", null);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());

        bridge.send("closeThisView", null);
        // closeThisView with a null argument finishes the page. await returns once isFinishing is
        // true.
        await(page::isFinishing);
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserNotInTheBridgedView() throws Exception {
        Intent intent = ThirdWebViewActivity.actionView(RuntimeEnvironment.getApplication(), "https://eduai.example/page", "", false, "资源");
        WebView web = page(ThirdWebViewActivity.class, intent).findViewById(R.id.webView);

        // The same-site URL loads in this WebView. The other site's URL is handed to a browser
        // intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://eduai.example/next");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals("https://eduai.example/next", shadowOf(web).getLastLoadedUrl());
        Intent outside = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        // The outside intent carries the other site's URL as its data, unchanged.
        assertEquals("https://other.example/page", outside.getDataString());
    }

    @Test
    public void userInfoScriptRunsOnTheLoadedPage() throws Exception {
        Intent intent = ThirdWebViewActivity.actionView(RuntimeEnvironment.getApplication(), "https://eduai.example/page", "", false, "资源");
        WebView web = page(ThirdWebViewActivity.class, intent).findViewById(R.id.webView);

        assertEquals("https://eduai.example/page", shadowOf(web).getLastLoadedUrl());
        // No script has run before onPageFinished is called by hand for the loaded URL.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://eduai.example/page");
        // Only the token prefix is checked, since the token value depends on the signed-in
        // session.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("window.user={ token: '"));
    }
}
