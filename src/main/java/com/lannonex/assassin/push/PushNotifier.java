/*
 * Turns a push payload into a system notification that opens MainActivity when tapped, then
 * reports the receipt through AppPushManager. showNotification parses the payload, builds the
 * click intent, and takes a new number from a counter kept in SharedPreferences. That number
 * serves as both the PendingIntent request code and the notification id.
 */
package com.lannonex.assassin.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.renveza.common.util.LogUtil;
import com.lannonex.assassin.module.home.bean.PushMessage;
import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.util.DeviceUtils;

public class PushNotifier {

    /**
     * Doubles as the notification channel id: the builder and the channel created on Android O and
     * later both take it, so the two must stay equal.
     */
    private static String TAG = "PushNotification";

    public static final String EXTRA_KEY = "gt_intent_extra";
    public static String ACTION_CLICK = "action_app_push_action_click";
    /**
     * 存储着上次的request_code的key值
     */
    private static final String REQUEST_CODE_KEY = "key_request_code";
    private static final String PREFS_NAME = "name_custom_push";
    private static int requestCode = 1;
    private static final CharSequence CHANNEL_NAME = "PUSH_NOTIFICATION_CHANNEL";


    public static void showNotification(Context context, String payload, String msgId, String taskid) {
        LogUtil.log("push show notification: " + payload + ", " + msgId + ", " + taskid);
        // A blank payload or a null context ends the call with nothing posted or reported.
        if (DeviceUtils.isBlankOrNull(payload) || context == null) {
            return;
        }
        try {
            PushMessage msg = PushMessageParser.parseMessage(payload, true);

            if (msg == null) {
                return;
            }

            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(ACTION_CLICK);
            // The raw payload goes with the intent, and the parsed extra, when present, goes as a
            // string under EXTRA_KEY.
            intent.putExtra("payload", payload);
            if (msg.getExtra() != null) {
                intent.putExtra(EXTRA_KEY, msg.getExtra().toString());
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            try {
                SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // The stored value (default 1) wraps to 1 once it reaches 65535, then is
                // pre-incremented and saved, so ids run from 2 to 65535. For example, stored 65535
                // is reset to 1, and 2 is saved and used. If the preferences throw, the static
                // field keeps the value from the previous call.
                requestCode = preferences.getInt(REQUEST_CODE_KEY, 1);
                if (requestCode >= 65535) {
                    requestCode = 1;
                }
                preferences.edit().putInt(REQUEST_CODE_KEY, ++requestCode).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from overwriting
            // the extras held by an earlier notification's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TAG);
            //设置所有版本
            builder.setSmallIcon(R.drawable.push_small);

            Bitmap largeBitmap = BitmapFactory.decodeResource(context.getResources() , com.lannonex.assassin.R.mipmap.ic_launcher);
            builder.setLargeIcon(largeBitmap);
            //设置文本
            builder.setContentTitle(msg.getTitle());
            builder.setContentText(msg.getDesc());
            //设置权重
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setWhen(System.currentTimeMillis());
            //设置通知栏点击跳转
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            // On Android O and later, the channel's high importance decides how the notification
            // shows, and setPriority only matters below O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                        .NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel(TAG, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            managerCompat.notify(requestCode, builder.build());

            AppPushManager.reportPushAction(context, "recv", msg.getPushId(), "hot");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
