/*
 * Runs the school account binding path. A signed-in user picks the dean's office identity, the web
 * page activity it starts is built from that intent, and the page's JavaScript bridge is called
 * with a successful eduAuthen reply. The test then checks both sides: the stub store's record of
 * user 21 and the app's UserContext must hold the returned origin id.
 */
package com.baidu.eduai.colleges.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.baidu.eduai.colleges.login.view.ChooseIdentityActivity;
import com.baidu.eduai.colleges.login.view.EducationalAccountWebViewActivity;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.sdk.jsbridge.message.JSToNativeCenter;
import com.baidu.eduai.university_login.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EducationalAccountBindJobTest extends UniversityLoginTestBase {

    @Test
    public void pageCallbackBindsTheAccountAndUpdatesUserInfo() throws Exception {
        signIn("21");
        Robolectric.buildActivity(ChooseIdentityActivity.class).setup().get()
                .findViewById(R.id.dean_office).performClick();
        // Built from the intent the identity screen started, so the page gets the same extras the
        // app sent.
        EducationalAccountWebViewActivity page = Robolectric
                .buildActivity(EducationalAccountWebViewActivity.class, nextStarted()).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // what the bind page's script calls once the school account signed in there
        ((JSToNativeCenter) shadowOf(web).getJavascriptInterface("__BDWebKitHandlers__"))
                .send("eduAuthen", "{\"error\":0,\"uid\":\"2018021\"}");
        // The bind is checked only after the page starts finishing, which the test treats as the
        // end of the flow.
        waitFor(page::isFinishing);
        assertEquals("2018021", server.store.user("21").getAsJsonObject("edusInfo").get("origin_id").getAsString());
        assertEquals("2018021", UserContext.getUserContext().getUserInfo().edusInfo.originId);
    }
}
