/*
 * Forwards bundles from notification taps. Two methods strip the internal action key and hand the
 * bundle to NoticeDispatcher, and the third starts STPushActivity with the bundle as extras.
 */
package com.my.sdk.stpush.business.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.STPushActivity;
import com.my.sdk.stpush.common.bean.Msg;

final class NoticeLauncher {

    public static void launchFromBundle(Context context, Bundle from) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(from)) {
            return;
        }
        // Removes the action marker that createOfflineMessagePendingIntent adds, so the dispatcher
        // gets only the payload; this mutates the caller's bundle.
        from.remove("com_my_sdk_stpush_stp_action");
        NoticeDispatcher.startUserService(context, from);
    }

    public static void launchMessageBundle(Context context, Bundle from, Msg msg) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(from)) {
            return;
        }
        from.remove("com_my_sdk_stpush_stp_action");
        NoticeDispatcher.startUserIntentService(context, from, msg);
    }

    public static void startPushActivity(Context context, Bundle bundle) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(bundle)) {
            return;
        }
        Intent intent = new Intent();
        String className = STPushActivity.class.getName();
        intent.setClassName(context.getPackageName(), className);
        com.my.sdk.stpush.common.util.CommonUtils.putBundleExtra(intent, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A start from the application context has no task of its own, which is why
        // FLAG_ACTIVITY_NEW_TASK is set above.
        Context app = context.getApplicationContext();
        app.startActivity(intent);
    }

}
