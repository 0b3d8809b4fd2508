// Stand-in for the push SDK's PushManager (com.baidu.android.pushservice): no push server is
// reached; each call answers at once with the reply broadcast that PushMessageReceiver turns
// into its callback (see there). startWork binds with the device's CUID as user and channel id;
// tags are kept in the "pushservice" preferences. deliver() plays the push server: it delivers a
// pass-through message (what the start command's "push <text>" sends).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.android.common.util.CommonParam;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        String cuid = CommonParam.getCUID(context);
        context.sendBroadcast(reply(context, "bind").putExtra("app_id", apiKey).putExtra("user_id", cuid)
                .putExtra("channel_id", cuid));
    }

    public static void setTags(Context context, List<String> tags) {
        SharedPreferences sp = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
        Set<String> all = new LinkedHashSet<>(sp.getStringSet("tags", new LinkedHashSet<String>()));
        all.addAll(tags);
        sp.edit().putStringSet("tags", all).apply();
        context.sendBroadcast(reply(context, "set_tags").putStringArrayListExtra("tags", new ArrayList<>(tags))
                .putStringArrayListExtra("fail_tags", new ArrayList<String>()));
    }

    public static void listTags(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
        context.sendBroadcast(reply(context, "list_tags").putStringArrayListExtra("tags",
                new ArrayList<>(sp.getStringSet("tags", new LinkedHashSet<String>()))));
    }

    public static void deliver(Context context, String message) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra("message", message));
    }

    /**
     * Every reply carries error_code 0, and tag replies carry an empty fail_tags list, so
     * callbacks here only ever see success, unlike the real push service, which reports nonzero
     * codes when a request fails.
     */
    private static Intent reply(Context context, String method) {
        return new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("method", method).putExtra("error_code", 0)
                .putExtra("request_id", String.valueOf(System.currentTimeMillis()));
    }
}
