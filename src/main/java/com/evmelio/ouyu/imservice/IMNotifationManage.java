/*
 * Builds and posts a system notification when a chat message arrives. sendNotification acts only
 * on MSG_RECEIVED_MESSAGE events. It takes the sender's nickname from the message's JSON node
 * text, counts the session's unread messages and picks body text by message type. It then looks up
 * or creates a per-sender notification id in shared preferences and posts a notification that
 * opens SplashActivity. Static fields cache the NotificationManager and the PendingIntent between
 * calls, and any exception while building is printed and swallowed, so no notification is shown.
 * isAppForeground is a separate check on the top running task.
 */
package com.evmelio.ouyu.imservice;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmelio.libraries.utils.SharedPreferencesUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.event.MessageEvent;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMUserInfoManager;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 推送消息创建类
 */
public class IMNotifationManage {

    private static Executor mExecutor = Executors.newFixedThreadPool(2);
    private static Notification mNotification;
    /**
     * Fetched lazily and reset to null after every notify, so each notification fetches the
     * service again.
     */
    private static NotificationManager mNotificationManager;
    private static String mNotifyTitle;
    /**
     * Built on the first notification and reused by every later one, so its request code stays the
     * notifyID of that first sender.
     */
    private static PendingIntent mPendIntent;
    private static ProgressDialog mProgressDialog;

    /**
     * Returns true only when the package of the top activity in the first entry of
     * getRunningTasks, the most recent task, equals this app's package.
     */
    public static boolean isAppForeground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo topTask = am.getRunningTasks(Integer.MAX_VALUE).get(0);
        String topPackage = topTask.topActivity.getPackageName();
        String myPckName = context.getPackageName();
        if (!topPackage.equals(myPckName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示通知栏点击跳转到指定Activity
     **/
    public static void sendNotification(final MessageEntity entity, MessageEvent.Event event) {

        try {
            if (event == MessageEvent.Event.MSG_RECEIVED_MESSAGE) {
                Context ctx = OuyunApplication.app;

                //消息通知栏
                //定义NotificationManager
                if (mNotificationManager == null) {
                    mNotificationManager =
                            (NotificationManager) ctx.getSystemService(
                                    Context.NOTIFICATION_SERVICE);
                }
                // The unread count of this session for the current member goes into the count
                // prefix of the notification text.
                int unReadCount = IMMessageManager.getInstance().getUnreadCountBySessionId(entity.getSessionId(), UserUtils.getMemberId(OuyunApplication.getContext()));
                // The sender id as text is the key prefix for that sender's stored notification
                // id.
                String notifyContentPre = entity.getFromId() + "";
                String notifyTipTitle = "";
                // The node text must be a JSON object; without a "nickName" the title stays empty.
                if (!TextUtils.isEmpty(entity.getTimNode())) {
                    String timNode = entity.getTimNode();
                    JsonParser parser = new JsonParser();
                    // If the node text is not a JSON object, getAsJsonObject throws, the catch
                    // block at the end prints it, and no notification is posted.
                    JsonObject jsonObject = parser.parse(timNode).getAsJsonObject();
                    if (jsonObject.has("nickName")) {
                        notifyTipTitle = jsonObject.get("nickName").getAsString();
                    }
                }

                // Both a missing and an empty nickname fall back to "TA".
                if (notifyTipTitle.equals("")) {
                    notifyTipTitle = "TA";
                }
                // The count resource is formatted with the unread count, then the name and a
                // full-width colon are appended; for 3 unread messages from "Amy" this gives the
                // formatted count text followed by "Amy：".
                String counntContent = ctx.getString(R.string.new_message_content_count, unReadCount) + notifyTipTitle + "：";
                String notifyContent;
                // Text messages show their body, image and audio messages get fixed strings, and
                // every other type, including video, location and system, uses
                // new_message_content_text.
                if (entity.getMsgType() == IMContants.MSG_TYPE_TEXT) {
                    notifyContent = entity.getMsgBody();
                } else if (entity.getMsgType() == IMContants.MSG_TYPE_IMAGE) {
                    notifyContent = ctx.getString(R.string.new_message_content_image);
                } else if (entity.getMsgType() == IMContants.MSG_TYPE_AUDIO) {
                    notifyContent = ctx.getString(R.string.new_message_content_aduio);
                } else {
                    notifyContent = ctx.getString(R.string.new_message_content_text);
                }

                // The id is read with a name built from the current member id and a key built from
                // the sender id; for member 100 and sender 42 these are "100IMnotifyID" and
                // "42notifyId", and -1 means none is stored yet.
                int notifyID = SharedPreferencesUtils.getInt(ctx, UserUtils.getMemberId(ctx) + "IMnotifyID", notifyContentPre + "notifyId", -1);
                if (notifyID == -1) {
                    // A random id in [0, Integer.MAX_VALUE) is saved, so later messages from the
                    // same sender reuse it and notify replaces that sender's earlier notification
                    // instead of adding another.
                    notifyID = new Random().nextInt(Integer.MAX_VALUE);
                    SharedPreferencesUtils.putInt(ctx, UserUtils.getMemberId(ctx) + "IMnotifyID", notifyContentPre + "notifyId", notifyID);
                }

                if (mPendIntent == null) {
                    IMUserInfoManager.getInstance().getUserInfoByMemberId(entity.getFromId());
                    //打开自定义的Activity
                    Intent i = new Intent(ctx, SplashActivity.class);
                    mPendIntent =
                            PendingIntent.getActivity(ctx, notifyID, i, PendingIntent.FLAG_CANCEL_CURRENT);

                }
                // The notification cancels itself on tap, vibrates with the default pattern and
                // uses the launcher icon as its large icon.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
                mBuilder.setContentTitle(notifyTipTitle)
                        .setContentText(counntContent + notifyContent)
                        .setAutoCancel(true)
                        .setContentIntent(mPendIntent)
                        .setTicker("")
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.icon_notification)
                        .setColor(Color.parseColor("#000000"));

                Notification notification = mBuilder.build();

                // Assigning the field rather than OR-ing into it leaves FLAG_AUTO_CANCEL as the
                // only flag on the built notification.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                //更新
                mNotificationManager.notify(notifyID, notification);
                mNotificationManager = null;
            }
        } catch (Exception e) {
            // Failures from JSON parsing, preferences or resources all end here, and the method
            // returns without posting anything.
            e.printStackTrace();
        }

    }
}
