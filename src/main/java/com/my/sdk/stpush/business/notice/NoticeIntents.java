/*
 * Builds the Intents and PendingIntents that notifications fire. Taps on notification messages and
 * offline messages open STPushActivity inside the host app. The download pause, start and install
 * buttons send broadcasts restricted to this package, with the Msg carried under EXTRA_MSG. Each
 * PendingIntent gets its request code from SystemClock.uptimeMillis, so notifications built at
 * different moments get distinct PendingIntents and FLAG_UPDATE_CURRENT does not overwrite an
 * earlier one's extras. Every factory returns null on an empty context and, where checked, on an
 * empty message.
 */
package com.my.sdk.stpush.business.notice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.STPushActivity;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.inner.ActionBundles;
import com.my.sdk.stpush.common.inner.MessageBuilder;
import com.my.sdk.stpush.open.message.BaseMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;

/**
 * pendingIntent创造工厂
 */

public final class NoticeIntents {

    /**
     * Prefix shared by the three broadcast actions; a receiver must register these exact strings
     * to get the download button taps.
     */
    private static final String PACKAGE_PREFIX = "com.my.sdk.stpush.";

    public static final String ACTION_DOWNLOAD_PAUSE = PACKAGE_PREFIX + "action.down_load_pause";

    public static final String ACTION_DOWNLOAD_START = PACKAGE_PREFIX + "action.down_load_start";

    public static final String ACTION_DOWNLOAD_INSTALL = PACKAGE_PREFIX + "action.down_load_install";

    public static final String EXTRA_MSG = "msg";

    public static PendingIntent createOfflineMessagePendingIntent(Context context, Bundle inner, Msg msg) {
        // The long uptime is narrowed to int, which keeps its low 32 bits; once uptime passes
        // about 24.8 days the code turns negative, which is still a valid request code.
        int requestCode = (int) SystemClock.uptimeMillis();
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(inner) || CommonUtils.isEmpty(msg)) {
            return null;
        }
        // Marks the bundle with the inner-transmit action. The caller's bundle is changed in
        // place, and NoticeLauncher removes this same key before forwarding a bundle.
        inner.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.notification_inner_transmit");
        Intent intent = new Intent();
        // Class name and package both name this app, so the intent is explicit and resolves only
        // to STPushActivity here.
        intent.setClassName(context.getPackageName(), STPushActivity.class.getName());
        com.my.sdk.stpush.common.util.CommonUtils.putBundleExtra(intent, inner);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("st_payload", "msg_virtual_offline_msg");
        if (CommonUtils.isEmpty(intent)) {
            return null;
        }
        // FLAG_IMMUTABLE stops whoever holds the PendingIntent from filling in or changing the
        // intent's extras.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createNotificationPendingIntent(Context context, Msg msg) {
        int requestCode = (int) SystemClock.uptimeMillis();
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
            return null;
        }
        Intent intent = createNotificationIntent(context, msg);
        if (CommonUtils.isEmpty(intent)) {
            return null;
        }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Converts the raw Msg into an STNotificationMessage first; if the conversion yields nothing
     * or another type, no intent is built. The click bundle from ActionBundles becomes the extras,
     * and NEW_TASK is set because a notification tap starts the activity outside any existing
     * task.
     */
    public static Intent createNotificationIntent(Context context, Msg msg) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
            return null;
        }

        BaseMessage baseMessage = MessageBuilder.create(msg, STNotificationMessage.class);
        if (CommonUtils.isEmpty(baseMessage) || !(baseMessage instanceof STNotificationMessage)) {
            return null;
        }

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), STPushActivity.class.getName());
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = ActionBundles.notificationClicked(msg, baseMessage);
        com.my.sdk.stpush.common.util.CommonUtils.putBundleExtra(intent, bundle);

        return intent;
    }

    public static PendingIntent createDownloadPausePendingIntent(Context context, Msg msg) {
        if (CommonUtils.isEmpty(context)) {
            return null;
        }
        int requestCode = (int) SystemClock.uptimeMillis();
        // The action alone is implicit, so setPackage is what limits delivery to receivers in this
        // app.
        Intent intent = new Intent(ACTION_DOWNLOAD_PAUSE);
        intent.setPackage(context.getPackageName());
        // Only the context is checked in these three factories, so msg may be null here and the
        // receiver gets a null extra.
        intent.putExtra(EXTRA_MSG, msg);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createDownloadStartPendingIntent(Context context, Msg msg) {
        if (CommonUtils.isEmpty(context)) {
            return null;
        }
        int requestCode = (int) SystemClock.uptimeMillis();
        Intent intent = new Intent(ACTION_DOWNLOAD_START);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MSG, msg);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createDownloadInstallPendingIntent(Context context, Msg msg) {
        if (CommonUtils.isEmpty(context)) {
            return null;
        }
        int requestCode = (int) SystemClock.uptimeMillis();
        Intent intent = new Intent(ACTION_DOWNLOAD_INSTALL);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MSG, msg);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
