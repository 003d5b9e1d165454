/*
 * Turns incoming push data into the SDK's outgoing events. Each send method builds a typed message
 * from a Msg with MessageBuilder, wraps it in a bundle from ActionBundles and hands it to
 * NoticeLauncher, returning quietly whenever an input or the built message is empty. The click
 * path reads the clicked Msg back out of a bundle, reports it, and forwards the rest of the bundle
 * to a service class named in the app's settings. startUserIntentService does the same forwarding,
 * but when starting the service throws it falls back to posting a notification through
 * SystemNotifier.
 */
package com.my.sdk.stpush.business.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.business.report2.ReportSender;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.inner.ActionBundles;
import com.my.sdk.stpush.common.inner.MessageBuilder;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.common.util.ShareInstallChecker;
import com.my.sdk.stpush.open.message.BaseMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

/**
 * 消息分发
 *
 */
public final class NoticeDispatcher {

    /**
     * 构造消息并分发
     */
    public static void sendMessage(final Context context, final Msg msg, final Class className, final Object... args) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg) || CommonUtils.isEmpty(className)) {
            return;
        }
        // The varargs pass unchanged to MessageBuilder together with the requested class; when it
        // builds nothing, nothing is dispatched.
        final BaseMessage message = MessageBuilder.create(msg, className, args);
        if (CommonUtils.isEmpty(message)) {
            return;
        }
        NoticeLauncher.launchFromBundle(context, ActionBundles.notificationInnerCommand(message));
    }

    /**
     * 客户端clientId回调
     */
    public static void sendAction(final Context context, final String clientId) {
        if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(clientId)) {
            return;
        }

        NoticeLauncher.launchFromBundle(context, ActionBundles.notificationClientId(clientId));
    }

    /**
     * 通知展示
     */
    public static void sendNotification(final Context context, final Msg msg) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
            return;
        }
        final BaseMessage message = MessageBuilder.create(msg, STNotificationMessage.class);
        // The instanceof check means only a real STNotificationMessage reaches the bundle factory;
        // a builder result of any other BaseMessage subtype is dropped silently.
        if (CommonUtils.isEmpty(message) || !(message instanceof STNotificationMessage)) {
            return;
        }
        NoticeLauncher.launchFromBundle(context, ActionBundles.notificationArrived(message));
    }

    /**
     * 通知展示-扩展
     */
    public static void sendNotificationExtra(final Context context, final Msg msg) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
            return;
        }
        final BaseMessage message = MessageBuilder.create(msg, STNotificationMessage.class);
        if (CommonUtils.isEmpty(message) || !(message instanceof STNotificationMessage)) {
            return;
        }
        // Unlike sendNotification, this path opens the push activity directly, using a
        // clicked-style bundle that carries both the raw Msg and the built message.
        NoticeLauncher.startPushActivity(context, ActionBundles.notificationClicked(msg, message));
    }

    /**
     * 透传消息
     */
    public static void sendPenetrate(final Context context, final Msg msg) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
            return;
        }
        final BaseMessage message = MessageBuilder.create(msg, STPenetrateMessage.class);
        if (CommonUtils.isEmpty(message) || !(message instanceof STPenetrateMessage)) {
            return;
        }

        // The raw Msg travels alongside the transmit bundle, because launchMessageBundle takes it
        // as a separate argument.
        NoticeLauncher.launchMessageBundle(context, ActionBundles.notificationInnerTransmit(message), msg);
    }

    /**
     * 通知被点击
     */
    public static void onNotificationClicked(final Context context, final Bundle bundle) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(bundle)) {
            return;
        }

        // Without a Msg under this key there is nothing to report or forward, so the click ends
        // here.
        final Msg msg = bundle.getParcelable("stpkpi_notification_clicked_inner");
        if (CommonUtils.isEmpty(msg)) {
            return;
        }
        // Reported with code "3" before any branching, so every click that carries a Msg is
        // counted, even when no user service is started.
        ReportSender.reportMsg("3", msg);
        // The key is removed from the caller's bundle in place, so the user service receives only
        // the remaining extras.
        bundle.remove("stpkpi_notification_clicked_inner");

        // Statuses 5 and 6 stop here; any other status, including values not listed, forwards the
        // bundle to the user service.
        switch (msg.getStatus()) {
            case 5:
            case 6:
                // do nothing
                break;
            default:
                startUserService(context, bundle);
        }
    }

    /**
     * 启动用户配置的Service
     */
    public static void startUserService(final Context context, final Bundle bundle) {
        try {
            if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(bundle)) {
                return;
            }

            final Context cxt = context.getApplicationContext();
            if (CommonUtils.isEmpty(cxt)) {
                return;
            }

            // The service class name comes from app settings; an empty value means no service is
            // configured, and the call ends without starting anything.
            final String className = AppSettings.getStpUpisn(cxt);
            if (CommonUtils.trimToEmptyNull(className)) {
                return;
            }

            // ShareInstallChecker is asked first, so a class name that does not resolve is never
            // passed to startService.
            if (!ShareInstallChecker.isServiceNameResolvable(cxt, className)) {
                return;
            }

            final Intent intent = new Intent();
            // Both the class and the package are pinned to the app's own package, which makes the
            // intent explicit.
            intent.setClassName(cxt.getPackageName(), className);
            intent.setPackage(cxt.getPackageName());

            com.my.sdk.stpush.common.util.CommonUtils.putBundleExtra(intent, bundle);

            // Any Throwable from the lookup or from startService, such as a background start
            // refused by the system, is swallowed, so a click never propagates an error to the
            // caller.
            cxt.startService(intent);
        } catch (Throwable t) {
            // nothing
        }
    }

    /**
     * 启动用户配置的Service
     */
    public static void startUserIntentService(final Context context, final Bundle bundle, Msg msg) {
        // cxt starts as the caller's context, so the catch block still has a context if the
        // failure happens before the application context is fetched.
        Context cxt = context;
        try {
            LogUtils.e("STLOG startUserIntentService msg ="+msg);
            if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(bundle)) {
                return;
            }
            cxt = context.getApplicationContext();
            if (CommonUtils.isEmpty(cxt)) {
                return;
            }

            final String className = AppSettings.getStpUpisn(cxt);
            if (CommonUtils.trimToEmptyNull(className)) {
                return;
            }

            if (!ShareInstallChecker.isServiceNameResolvable(cxt, className)) {
                return;
            }

            final Intent intent = new Intent();
            intent.setClassName(cxt.getPackageName(), className);
            intent.setPackage(cxt.getPackageName());

            com.my.sdk.stpush.common.util.CommonUtils.putBundleExtra(intent, bundle);

            cxt.startService(intent);
        } catch (Throwable t) {
            // Only a thrown failure reaches the fallback. The early returns above (no context, no
            // configured class, an unresolvable name) end the call without posting anything.
            LogUtils.e("STLOG startUserIntentService msg exception "+t);

            dealWithTransmit(cxt, bundle, msg);

        }
    }

    /**
     * Expects the bundle to hold an STPenetrateMessage under "stpkpi_transmit". That message is
     * flagged as coming from a third-party platform and written back into the same bundle before
     * the bundle is used.
     */
    private static void dealWithTransmit(final Context context, final Bundle bundle,Msg msg){
        if (CommonUtils.isEmpty(msg) || CommonUtils.isEmpty(context) || CommonUtils.isEmpty(bundle)) {
            return;
        }
        LogUtils.e("STLOG startUserIntentService dealWithTransmit ");

        STPenetrateMessage transmitPenetration = (STPenetrateMessage)bundle.getParcelable("stpkpi_transmit");
        transmitPenetration.setFormThirdPlatform(true);
        bundle.putParcelable("stpkpi_transmit", transmitPenetration);

        // sendVirtualSystemNotice posts a silent notification whose tap intent is built from this
        // updated bundle and the msg.
        SystemNotifier.sendVirtualSystemNotice(context, bundle, msg);
    }

}
