/*
 * Tests the update check against the stub server, and the version comparison on its own. check()
 * sets the installed version directly on the instance, starts a manual check and polls the main
 * looper until a toast appears. It returns that toast's text, or null if none showed within about
 * 5 s.
 */
package com.baidu.eduai.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.eduai.frame.util.BaiduChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduUpdateTest {

    private String check(BaiduUpdate update, String currentVersion) throws InterruptedException {
        // Without the reset, the second check would return at once with the first check's toast.
        ShadowToast.reset();
        update.CURRENT_VERSION_NAME = currentVersion;
        update.manualCheckUpdate();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void manualCheckTellsNewerVersionOrUpToDate() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("eduai.server", server.url());
        // The finally block stops the server and clears the property even when an assertion fails,
        // so later tests never see them.
        try {
            Application app = RuntimeEnvironment.getApplication();
            BaiduUpdate update = BaiduUpdate.getInstance(app);
            update.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(app);
            assertEquals("发现新版本 1.1.0", check(update, "1.0.0"));
            assertTrue(update.isNewVersion());
            assertEquals("当前已是最新版本", check(update, "1.1.0"));
            assertFalse(update.isNewVersion());
        } finally {
            server.stop();
            System.clearProperty("eduai.server");
        }
    }

    @Test
    public void comparesVersionPartsAsNumbers() {
        // Parts compare as numbers, so 10 beats 9 even though "10" sorts before "9" as text. 2.0
        // is not newer than 2.0.0, and 1.2.9 is not newer than 1.3 because 2 < 3 decides before
        // the third part is reached.
        assertTrue(BaiduUpdate.isNewer("1.10.0", "1.9.3"));
        assertFalse(BaiduUpdate.isNewer("2.0", "2.0.0"));
        assertFalse(BaiduUpdate.isNewer("1.2.9", "1.3"));
    }
}
