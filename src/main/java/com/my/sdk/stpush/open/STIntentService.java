/*
 * Abstract IntentService that unpacks intents sent to it and hands each one to one
 * IBusinessIntentService callback, which the app's subclass implements. onHandleIntent drops empty
 * intents and catches every Throwable from dispatch, so a failing callback is only logged.
 * processOnHandleIntent reads an Integer action code from the intent's bundle and uses it to
 * choose the callback and the extra to pass. Callbacks run one at a time on the IntentService
 * worker thread and receive the application context.
 */
package com.my.sdk.stpush.open;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.util.CommonUtils;
import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

public abstract class STIntentService extends IntentService implements IBusinessIntentService {


    public STIntentService() {
        // The name given here labels the IntentService worker thread.
        super("STIntentService");
    }

    /**
     * 同一个Service，只会启动一个IntentService实例 串行形式
     * 当start多次时，onHandleIntent是串行，顺序执行
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (com.my.sdk.core_framework.utils.CommonUtils.isEmpty(intent)) {
            return;
        }

        try {
            processOnHandleIntent(intent);
        } catch (Throwable e) {
            LogUtils.e("STLOG onHandleIntent|" + e);
        }
    }

    private void processOnHandleIntent(Intent intent) {
        Bundle bundle = CommonUtils.getBundleFromIntent(intent);
        Context context = getApplicationContext();

        // The action is read only when the key holds an Integer, so a missing key or a value of
        // another type skips dispatch instead of getInt quietly returning its default 0.
        if (bundle != null && bundle.get("com_my_sdk_stpush_stppi_action") != null && bundle.get("com_my_sdk_stpush_stppi_action") instanceof Integer) {
            int action = bundle.getInt("com_my_sdk_stpush_stppi_action");

            // Unknown action codes reach default and are dropped; for example, 10002 passes the
            // String stored under stpkpi_client_id to onReceiveClientId.
            switch (action) {
                case 10001:
                    // 透传
                    onReceiveMessageData(context, (STPenetrateMessage) bundle.getParcelable("stpkpi_transmit"));
                    break;
                case 10002:
                    // 客户端ID
                    onReceiveClientId(context, bundle.getString("stpkpi_client_id"));
                    break;
                case 10010:
                    // 命令反馈
                    onReceiveCommandResult(context, (STCmdMessage) bundle.getParcelable("stpkpi_cmd"));
                    break;
                case 10011:
                    // 通知消息到达
                    onNotificationMessageArrived(context, (STNotificationMessage) bundle.getParcelable("stpkpi_notification_arrived"));
                    break;
                case 10012:
                    // 通知消息点击
                    onNotificationMessageClicked(context, (STNotificationMessage) bundle.getParcelable("stpkpi_notification_clicked"));
                    break;
                default:
                    break;
            }
        }
    }
}
