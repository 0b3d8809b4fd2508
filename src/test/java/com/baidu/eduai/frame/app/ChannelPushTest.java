/*
 * Starts MainActivity against a StubServer and checks that it uploads one push channel record.
 * That record must carry android in the na field and a non-empty api_sign.
 */
package com.baidu.eduai.frame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelPushTest {

    @Test
    public void mainActivityStartUploadsSignedPushChannel() throws Exception {
        StubServer server = StubServer.start();
        // Points the app at the server through this system property before the activity is built.
        // The finally block clears it so later tests do not reach a stopped server.
        System.setProperty("eduai.server", server.url());
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            JsonArray channels = server.store.list("channels");
            // Polls at most 500 times with a 10 ms sleep, about five seconds, idling the main
            // looper each round so posted callbacks run. If nothing arrives, get(0) below fails.
            for (int i = 0; i < 500 && channels.size() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JsonObject channel = channels.get(0).getAsJsonObject();
            assertEquals("android", channel.get("na").getAsString());
            assertFalse(channel.get("api_sign").getAsString().isEmpty());
        } finally {
            server.stop();
            System.clearProperty("eduai.server");
        }
    }
}
