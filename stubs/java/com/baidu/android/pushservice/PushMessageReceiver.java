// Stand-in for the push SDK's PushMessageReceiver (com.baidu.android.pushservice): a
// BroadcastReceiver that turns a delivered intent into the callbacks below. The app declares its
// subclass in the manifest with an intent-filter for both actions; senders scope the broadcast to
// the app's package (Intent.setPackage).
//   ACTION_MESSAGE "com.baidu.android.pushservice.action.MESSAGE": a pass-through message.
//     Extras: "message" (String, the payload as pushed), "custom_content" (String, optional).
//     -> onMessage(context, message, custom_content)
//   ACTION_RECEIVE "com.baidu.android.pushservice.action.RECEIVE": a reply of the push service
//     (PushManager sends these). Extra "method" names the callback: "bind" (extras "error_code"
//     int, "app_id", "user_id", "channel_id", "request_id"), "unbind", "set_tags", "del_tags"
//     (extras "tags" and "fail_tags", String ArrayLists), "list_tags" ("tags"),
//     "notification_arrived" and "notification_clicked" (extras "title", "description",
//     "custom_content").
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message"), custom);
            return;
        }
        int error = intent.getIntExtra("error_code", 0);
        String request = intent.getStringExtra("request_id");
        List<String> tags = intent.getStringArrayListExtra("tags");
        List<String> failed = intent.getStringArrayListExtra("fail_tags");
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        switch (String.valueOf(intent.getStringExtra("method"))) {
            case "bind":
                onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                        intent.getStringExtra("channel_id"), request);
                break;
            case "unbind":
                onUnbind(context, error, request);
                break;
            case "set_tags":
                onSetTags(context, error, tags, failed, request);
                break;
            case "del_tags":
                onDelTags(context, error, tags, failed, request);
                break;
            case "list_tags":
                onListTags(context, error, tags, request);
                break;
            case "notification_arrived":
                onNotificationArrived(context, title, description, custom);
                break;
            case "notification_clicked":
                onNotificationClicked(context, title, description, custom);
                break;
            default:
                break;
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
