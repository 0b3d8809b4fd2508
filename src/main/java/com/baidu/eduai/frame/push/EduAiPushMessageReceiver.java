/*
 * Handles callbacks from the push SDK and turns them into stored push settings or visible
 * notifications. On a successful bind, onBind tags the device with the install channel, asks the
 * SDK to list its tags and saves the channel id. The tag list comes back later, asynchronously, in
 * onListTags, which saves it as one comma-joined string. onMessage parses pass-through JSON into a
 * NotifyPushInfo and hands its title and message to makeNotification, which posts a notification
 * that opens MainActivity. The static notifyID is shared by every receiver instance in the process
 * and cycles the notification ids.
 */
package com.baidu.eduai.frame.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.model.NotifyPushInfo;
import com.baidu.eduai.frame.util.BaiduChannel;
import com.baidu.eduai.frame.util.PushUtil;
import com.baidu.eduai.frame.util.StringUtil;
import com.baidu.eduai.logger.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送Receiver
 * 
 */
public class EduAiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Id for the next posted notification. It starts at 0, goes up by one after each post and is
     * reset once it passes 50, so ids 0 to 50 (51 slots) are reused in turn.
     */
    private static int notifyID = 0;

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param userId
     *            应用user id。errorCode非0时为null
     * @param channelId
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
                + " channelId=" + channelId + " requestId=" + requestId;
        Logger.i("----push onbind-->>" + responseString);
        // Only errorCode 0 carries usable ids; on failure appid, userId and channelId are null, so
        // nothing is tagged or saved.
        if (errorCode == 0) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(BaiduChannel.getChannel(context));
            PushManager.setTags(context.getApplicationContext(), tags);
            // The result of this request is delivered to onListTags, which is where the tags are
            // saved, not here.
            PushManager.listTags(context.getApplicationContext());
                PushUtil.saveChannelid(context, channelId);
        }
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Logger.i("----push onMessage-->>" + message);
        // A null or empty message is ignored and produces no notification.
        if (!TextUtils.isEmpty(message)) {
            try {
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw; the catch below only prints the stack trace, so
                // a bad payload is dropped. A literal "null" payload yields a null info, which the
                // next check skips.
                NotifyPushInfo info = gson.fromJson(message, NotifyPushInfo.class);
                if (info != null) {
                    // CLEAR_TOP together with SINGLE_TOP means that if MainActivity is already in
                    // the task, the activities above it are removed and the existing instance
                    // receives the intent instead of a new one being created.
                    Intent intent = new Intent(context, MainActivity.class).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    makeNotification(context, info.title, info.message, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void makeNotification(Context context, String title, String text, Intent intentContent) {
        // 定义一个notification
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so all of them share
        // one PendingIntent that each new post updates.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intentContent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL applies the default
        // sound, vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ea_push_notify_icon).setAutoCancel(true)
                .setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pi);
        Notification notification = builder.build();
        // Posting with an id that is still shown replaces that notification rather than adding a
        // second one.
        notificationManager.notify(notifyID, notification);
        notifyID++;
        // Example: after the post with id 50 the counter becomes 51 and is reset to 0, so the 52nd
        // message replaces the first one if it is still shown.
        if (notifyID > 50) {
            // 通知id循环复用
            notifyID = 0;
        }
    }

    /**
     * 接收通知到达的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        Logger.i("----push onNotificationArrived-->>");
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Logger.i("----push onNotificationClicked-->>");
    }

    /**
     * The outcome of setting tags is only logged; errorCode and failTags are not checked.
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                          String requestId) {
        Logger.i("----push onSetTags-->>");
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                          String requestId) {
        Logger.i("----push onDelTags-->>");
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        // A null or empty list saves an empty string, so tags stored earlier are overwritten
        // rather than left in place.
        if ((tags == null || tags.size() <= 0)) {
            PushUtil.saveTags(context, "");
        } else {
            PushUtil.saveTags(context, StringUtil.listToString(tags, ","));
        }

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Logger.i("----push onUnbind-->>");
        // A successful unbind is only logged; the saved channel id and tags are not cleared here.
        if (errorCode == 0) {
            Logger.d("解绑成功");
        }
    }

}
