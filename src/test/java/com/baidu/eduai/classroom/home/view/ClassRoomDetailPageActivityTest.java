/*
 * Checks the class detail screen against the test server from ClassRoomServerTest. Each test signs
 * in as a pupil, builds ClassRoomDetailPageActivity from an intent with class id 301, and inspects
 * either the task list or the study-status tab's WebView. The WebView checks use the Robolectric
 * shadow's record of loaded URLs, started intents and evaluated scripts: another site goes to the
 * browser, the bridged screen gives it no session cookie, and a user script carries the stored
 * token. pupilsClassPage builds the screen without a class name extra.
 */
package com.baidu.eduai.classroom.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.eduai.classroom.ClassRoomServerTest;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.classroom.sdk.jsbridge.message.JSToNativeCenter;
import com.baidu.eduai.educloud_classroom.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ClassRoomDetailPageActivityTest extends ClassRoomServerTest {

    @Test
    public void showsTheClassTasksAndItsStudyStatusPage() throws Exception {
        signIn("pupil");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomDetailPageActivity.class)
                .putExtra(ClassRoomDetailPageActivity.KEY_CR_ID, "301")
                .putExtra(ClassRoomDetailPageActivity.KEY_CR_NAME, "七年级1班");
        ClassRoomDetailPageActivity page = Robolectric.buildActivity(ClassRoomDetailPageActivity.class, intent).setup().get();

        // The task list is the swipe_target ListView inside the task container. Tasks load
        // asynchronously, so the test waits until the adapter holds two rows.
        final ListView tasks = page.findViewById(R.id.ea_cr_task_content_container).findViewById(R.id.swipe_target);
        await(() -> tasks.getAdapter().getCount() == 2);

        ((ViewGroup) page.findViewById(R.id.ea_cr_detail_tab_container)).getChildAt(1).performClick();
        // Clicking the second tab moves the view pager to item 1 and loads the study-status page,
        // whose URL ends with the class id from the intent.
        WebView web = page.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("analysis?classId=301"));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.ea_cr_detail_viewpager)).getCurrentItem());
    }

    @Test
    public void anotherSiteGetsNeitherTheBridgedViewNorTheSessionCookie() throws Exception {
        ClassRoomDetailPageActivity page = pupilsClassPage();
        WebView web = page.findViewById(R.id.webView);

        // A true return means the WebView does not load the other site itself. An ACTION_VIEW
        // intent is started for it instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        ((JSToNativeCenter) shadowOf(web).getJavascriptInterface("__BDWebKitHandlers__"))
                .send("getNextPageNoTitleBar", "{\"url\":\"https://other.example/page\"}");
        // The bridge call getNextPageNoTitleBar starts a screen for the other site. That screen is
        // built from the intent before the cookie store is checked.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ThirdWebViewActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        // String.valueOf turns a missing cookie into "null", so the check also passes when the
        // other host has no cookies at all.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("https://other.example/page")).contains("USERTOKEN"));
    }

    @Test
    public void theUserInfoScriptRunsOnTheLoadedStudyStatusPage() throws Exception {
        ClassRoomDetailPageActivity page = pupilsClassPage();
        WebView web = page.findViewById(R.id.webView);

        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("analysis?classId=301"));
        // No script has run before the page finishes. onPageFinished is called by hand to trigger
        // the user script.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String token = ClassRoomLoginDataRepository.getInstance().getStoreSessionInfo().token;
        // The script embeds the token of the session that signIn stored in the login repository.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("window.user={ token: '" + token + "'"));
    }

    /**
     * Signs in as a pupil and builds the screen with only the class id extra.
     */
    private ClassRoomDetailPageActivity pupilsClassPage() throws Exception {
        signIn("pupil");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomDetailPageActivity.class)
                .putExtra(ClassRoomDetailPageActivity.KEY_CR_ID, "301");
        return Robolectric.buildActivity(ClassRoomDetailPageActivity.class, intent).setup().get();
    }
}
