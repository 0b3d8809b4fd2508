/*
 * Feeds raw push messages through PushManager.deliver and inspects what the notification manager
 * shows. A JSON message with title and message fields becomes one notification whose content
 * intent opens MainActivity. Text that is not JSON produces no notification.
 */
package com.baidu.eduai.frame.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.eduai.frame.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EduAiPushMessageReceiverTest {

    /**
     * Delivers the message and runs posted work on the main looper. It then returns every
     * notification the application's NotificationManager has shown, so the tests can assert on
     * both count and contents.
     */
    private List<Notification> deliver(String message) {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.deliver(app, message);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushedMessageShowsNotificationThatOpensMainActivity() throws Exception {
        List<Notification> shown = deliver("{\"title\":\"Lesson\",\"message\":\"Starts at 9\"}");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The JSON title and message fields become the notification's title and text extras.
        assertEquals("Lesson", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts at 9", notification.extras.getString(Notification.EXTRA_TEXT));
        // Firing the PendingIntent records an activity start on the application shadow, which is
        // read back after idling.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedMessageShowsNothing() {
        // A malformed message must be dropped without throwing, leaving the list empty.
        assertTrue(deliver("not json").isEmpty());
    }
}
