package com.baidu.eduai.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.eduai.app.MainActivity;
import com.baidu.eduai.app.R;
import com.baidu.eduai.model.NotifyPushInfo;
import com.baidu.eduai.util.BaiduChannel;
import com.baidu.eduai.util.PushUtil;
import com.baidu.skeleton.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送回调接口
 *
 */
public class EduAiPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = "push-receiver";
    /**
     * Static, so the counter is shared by every receiver instance in the process and starts again
     * at 0 when the process restarts.
     */
    private static int notifyID = 0;

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.i(TAG, "----push onbind-->>" + responseString);
        // Tags and the channel id are stored only when the bind succeeds; on failure the other
        // values are null.
        if (errorCode == 0) {
            // 设置tags并查询所有tags
            ArrayList<String> tags = new ArrayList<String>();
            // The only tag set is the app channel, so pushes can be aimed at one distribution
            // channel.
            tags.add(BaiduChannel.getChannel(context));
            PushManager.setTags(context.getApplicationContext(), tags);
            // The listing is asynchronous; its result arrives in onListTags, which stores the
            // tags.
            PushManager.listTags(context.getApplicationContext());
            PushUtil.saveChannelid(context, channelId);
        }

    }

    /**
     * 接收透传消息的函数。
     *
     * @param context       上下文
     * @param message       推送的消息
     * @param customContent 自定义内容。开发者可以用JSON格式的字符串填充它。
     */
    @Override
    public void onMessage(Context context, String message, String customContent) {
        Log.i(TAG, "----push onMessage-->>" + message);

        // Null or empty messages are ignored. Malformed JSON is caught below, so a bad payload
        // cannot crash the receiver.
        if (!TextUtils.isEmpty(message)) {
            try {
                Gson gson = new Gson();
                NotifyPushInfo pushInfo = gson.fromJson(message, NotifyPushInfo.class);
                // Gson returns null for a message that is the JSON literal null, so no
                // notification is shown then.
                if (pushInfo != null) {
                    // 触发通知
                    Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front
                    // instead of stacking a new one.
                    makeNotification(context, pushInfo.title, pushInfo.message, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void makeNotification(Context context, String title, String contents, Intent intent) {
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they all share one
        // PendingIntent. This works because the intent is the same each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        android.support.v4.app.NotificationCompat.Builder notification = new android.support.v4.app.NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ea_push_notify_icon)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(contents)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        // Posting with an id already on screen replaces that notification instead of adding a new
        // one.
        notifyMgr.notify(notifyID, notification.build());

        // 通知id循环使用
        notifyID ++;
        // Ids run from 0 to 50, so at most 51 notifications show at once; the 52nd reuses id 0 and
        // replaces the oldest.
        if (notifyID > 50) {
            notifyID = 0;
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context 上下文
     * @param title   推送的通知的标题
     * @param description  推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        Log.i(TAG, "----push onNotificationArrived-->>");

    }

    /**
     * 接收通知点击的函数。
     *
     * @param context 上下文
     * @param title   推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        Log.i(TAG, "----push onNotificationClicked-->>");
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags,
                          String requestId) {
        Log.i(TAG, "----push onSetTags-->>");
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags   删除失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags,
                          String requestId) {
        Log.i(TAG, "----push onDelTags-->>");

    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // Tags are stored as one comma-joined string. A null or empty list stores an empty string,
        // which clears any tags saved earlier.
        if (tags != null && tags.size() > 0) {
            PushUtil.saveTags(context, StringUtil.listToString(tags, ","));
        } else {
            PushUtil.saveTags(context, "");
        }

    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Log.i(TAG, "----push onUnbind-->>");
        // A successful unbind is only logged; no stored channel id or tags are cleared.
        if (errorCode == 0) {
            Log.d("push-receiver",
                    "解绑成功");
        }

    }

}
