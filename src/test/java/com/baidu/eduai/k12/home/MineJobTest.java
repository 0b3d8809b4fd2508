/*
 * Opens the mine tab on the K12 home and checks the profile it shows, where each entry leads, the
 * update-check toast and the sign-out. Each entry is tapped in turn, and the intent it starts is
 * read before the next tap. Sign-out is confirmed in its dialog, and the test then expects the
 * identity guide, the home finishing and the user info cleared.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.splash.IdentityGuideActivity;
import com.baidu.eduai.k12.home.user.view.DocOfflinePageActivity;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.k12.search.view.MyCollectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the mine tab's profile and entries: offline documents, favourites, feedback, update check, user agreement, logout. */
public class MineJobTest extends K12HomeTestBase {

    /**
     * Taps the view and returns the class of the next started intent. Each call consumes one
     * started intent, so the taps and the asserts stay in step.
     */
    private static String opened(MainActivity page, int id) throws InterruptedException {
        page.findViewById(id).performClick();
        return awaitStarted().getComponent().getClassName();
    }

    @Test
    public void profileEntriesAndLogout() throws Exception {
        MainActivity page = home();
        // The tab view's id comes from the framework module's R, not the app's.
        page.findViewById(com.baidu.eduai.educloud_framework.R.id.ea_home_k12_tab_view_my).performClick();
        View root = page.getWindow().getDecorView();
        await(() -> find(root, "王老师") != null);
        assertNotNull(find(root, "第一中学"));

        assertEquals(DocOfflinePageActivity.class.getName(), opened(page, R.id.ea_user_my_offline_container));
        assertEquals(MyCollectionActivity.class.getName(), opened(page, R.id.ea_user_my_collectin_container));
        assertEquals("com.baidu.ufosdk.FeedbackActivity", opened(page, R.id.user_info_feedback_container));
        page.findViewById(R.id.user_info_protocol_container).performClick();
        Intent agreement = awaitStarted();
        assertEquals(ThirdWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement opens in the web view activity, and its intent's URI form must contain
        // ProtocolPage.
        assertTrue(agreement.toUri(0).contains("ProtocolPage"));
        page.findViewById(R.id.user_info_version_container).performClick();
        // String.valueOf turns a missing toast into "null", so the wait simply keeps polling until
        // the toast appears.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("发现新版本"));

        // The logout confirmation is an AlertDialog, and its positive button carries out the
        // sign-out.
        page.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IdentityGuideActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertNull(UserContext.getUserContext().getUserInfo());
    }
}
