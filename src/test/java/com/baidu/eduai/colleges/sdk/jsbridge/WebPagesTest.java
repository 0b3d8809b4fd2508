/*
 * Checks the colleges module's web screens. HomeCostVideoWebActivity, started with delay_load,
 * loads its URL only after a sign parameter is added. ThirdWebViewActivity dispatches named JS
 * bridge calls to the app, sends links to other sites to the browser, and runs a user-info script
 * when a page finishes. The tests read WebView state and started intents through Robolectric
 * shadows and the inherited helpers waitFor, nextStarted and onTop.
 */
package com.baidu.eduai.colleges.sdk.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.bdlayout.ui.BDBookActivity;
import com.baidu.eduai.colleges.home.UniversityHomeTestBase;
import com.baidu.eduai.colleges.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.educloud_colleges.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Web pages: the paid video's sign, and the JS bridge's dispatch to the page. */
public class WebPagesTest extends UniversityHomeTestBase {

    @Test
    public void paidVideoPageLoadsOnlyOnceItHasItsSign() throws Exception {
        // delay_load, eid and cost are set as extras on the intent actionView builds. With
        // delay_load, the page waits before loading anything.
        HomeCostVideoWebActivity page = Robolectric.buildActivity(HomeCostVideoWebActivity.class,
                HomeCostVideoWebActivity.actionView(app, "https://video.example/play?vid=v2", "", "算法设计 精品课", false, true, false)
                        .putExtra("delay_load", true).putExtra("eid", "v2").putExtra("cost", 1999)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // Nothing is loaded until the sign arrives, so the first loaded URL is the signed one.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The sign is appended with & because the URL already has a vid query.
        assertEquals("https://video.example/play?vid=v2&sign=vs-v2-2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bridgeCallsReachThePageAndUnknownOnesDoNothing() throws Exception {
        ThirdWebViewActivity page = Robolectric.buildActivity(ThirdWebViewActivity.class,
                ThirdWebViewActivity.actionView(app, "https://learning.example/wap/ProtocolPage", "", false, "用户协议")).setup().get();
        // The fragment is found by the tag ThirdWebViewActivity, and its mJsInterfaceProxy is
        // called directly as a page's script would.
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().findFragmentByTag("ThirdWebViewActivity");
        onTop(page);

        // An unknown method name is dropped: after idling, no activity has started and the page is
        // still open.
        fragment.mJsInterfaceProxy.send("noSuchMethod", "{}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());

        // getWenkuDocId with a docid starts the document reader.
        fragment.mJsInterfaceProxy.send("getWenkuDocId", "{\"docid\":\"u2\"}");
        assertEquals(BDBookActivity.class.getName(), nextStarted().getComponent().getClassName());
        // closeThisView finishes the page even with the literal "undefined" as its argument.
        fragment.mJsInterfaceProxy.send("closeThisView", "undefined");
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserNotInTheBridgedView() throws Exception {
        ThirdWebViewActivity page = Robolectric.buildActivity(ThirdWebViewActivity.class,
                ThirdWebViewActivity.actionView(app, "https://learning.example/wap/ProtocolPage", "", false, "用户协议")).setup().get();
        WebView web = page.findViewById(R.id.webView);

        // A same-site link loads in this WebView, while the other-site link is handed to a browser
        // intent. The two return values are not checked here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://learning.example/wap/next");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals("https://learning.example/wap/next", shadowOf(web).getLastLoadedUrl());
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page", outside.getDataString());
    }

    @Test
    public void userInfoScriptRunsOnTheLoadedPage() throws Exception {
        ThirdWebViewActivity page = Robolectric.buildActivity(ThirdWebViewActivity.class,
                ThirdWebViewActivity.actionView(app, "https://learning.example/wap/ProtocolPage", "", false, "用户协议")).setup().get();
        WebView web = page.findViewById(R.id.webView);

        assertEquals("https://learning.example/wap/ProtocolPage", shadowOf(web).getLastLoadedUrl());
        // Nothing is evaluated until onPageFinished runs for the loaded URL.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://learning.example/wap/ProtocolPage");
        // Only the token prefix is checked, since the token value depends on the session.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("window.user={ token: '"));
    }
}
