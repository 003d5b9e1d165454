/*
 * Routes an action string and its Bundle to the SDK component that handles it. A blank action
 * sends the intent and bundle straight to ThirdMsgManager before any bundle check. Otherwise an
 * empty bundle is dropped and a few actions are handled here or ignored. Notification events reach
 * NoticeDispatcher only while push is enabled, and other actions fall through to
 * PushActionHandler. dispatch is synchronized on the single instance, so actions run one at a
 * time.
 */
package com.my.sdk.stpush.common.inner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.notice.NoticeDispatcher;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.support.ThirdMsgManager;

final class ActionDispatcher {

    private static ActionDispatcher instance;

    private ActionDispatcher() {
    }

    /**
     * Created lazily with double-checked locking; the first caller builds the instance.
     */
    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActionDispatcher.class) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    public synchronized void dispatch(Context appCtx, Intent intent, Bundle bundle, String action) {
        if (CommonUtils.isEmpty(appCtx)) {
            return;
        }

        if(CommonUtils.trimToEmptyNull(action)) {
            ThirdMsgManager.getInstance().processThirdMsg(appCtx, intent, bundle);
            return;
        }

        if (CommonUtils.isEmpty(bundle)) {
            return;
        }

        LogUtils.e("STLOG action>>" + action);
        switch (action) {
            case "com.my.sdk.stpush.action.initialize":
                // initialize also turns the push switch on before storing the service name;
                // register_push_intent_service only stores the name.
                AppSettings.setPushSwitchOn(appCtx, "1");
                handleInitialize(appCtx, bundle);
                break;
            case "com.my.sdk.stpush.action.register_push_intent_service":
                handleInitialize(appCtx, bundle);
                break;
            case "com.my.sdk.stpush.action.st_system_broadcast_receiver":
            case "com.my.sdk.stpush.action.st_system_getui_push":
            // These three actions are accepted and do nothing here.
            case "com.my.sdk.stpush.action.third_platform":
                break;
            case "com.my.sdk.stpush.action.third_platform_origin_data":
                ThirdMsgManager.getInstance().enqueuePenetrateMsg(appCtx.getApplicationContext(), intent, bundle, action);
                break;
            case "com.my.sdk.stpush.action.notification_clicked_1":
                // Here the push-enabled check comes before the action key is removed. In the next
                // case the key is removed first, so the caller's bundle changes even when push is
                // disabled.
                if (!PushCore.getInstance().isPushEnabled(appCtx)) {
                    return;
                }
                bundle.remove("com_my_sdk_stpush_stp_action");
                NoticeDispatcher.onNotificationClicked(appCtx, bundle);
                break;
            case "com.my.sdk.stpush.action.notification_arrived":
            case "com.my.sdk.stpush.action.notification_client_id":
            case "com.my.sdk.stpush.action.notification_inner_transmit":
            case "com.my.sdk.stpush.action.notification_inner_command":
                bundle.remove("com_my_sdk_stpush_stp_action");
                if (!PushCore.getInstance().isPushEnabled(appCtx)) {
                    return;
                }
                NoticeDispatcher.startUserService(appCtx, bundle);
                break;
            default:
                // Actions with no case above, such as the switch, tag, alias and silent-time
                // requests, go to PushActionHandler.
                PushActionHandler.getInstance().dispatch(appCtx, intent, bundle, action);
        }
    }

    private void handleInitialize(Context appCtx, Bundle bundle) {
        if (hasNullArgs(appCtx, bundle)) {
            return;
        }

        String stpUpisn = bundle.getString("stp_upisn");
        // A blank name leaves the previously stored value in place.
        if (CommonUtils.trimToEmptyNull(stpUpisn)) {
            return;
        }
        AppSettings.setStpUpisn(appCtx, stpUpisn);
    }

    private boolean hasNullArgs(Context context, Bundle bundle) {
        return CommonUtils.isEmpty(context) || CommonUtils.isEmpty(bundle);
    }
}
