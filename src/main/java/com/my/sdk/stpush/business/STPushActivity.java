/*
 * Relay activity opened by a push, on first launch and through onNewIntent alike. It reads the
 * st_payload string extra and acts on it, then handles any notification-click data in the same
 * intent and finishes. A payload equal to the virtual offline marker, or one parsed as category 2,
 * wakes the app; category 1 dispatches the message's click action.
 */
package com.my.sdk.stpush.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.my.sdk.stpush.StPushConfig;
import com.my.sdk.stpush.business.notice.SystemNotifier;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.util.MsgFactory;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.support.utils.Utils;

/**
 * 数据转发中间页
 */
public class STPushActivity extends FragmentActivity {
    private static final String TAG = StPushConfig.LOG_TAG + "STPushActivity ";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Utils.isEmpty(intent)) {
            return;
        }
        try {
            String payLoad = intent.getStringExtra("st_payload");
            // A blank payload skips parsing. The early return here and the path below both end in
            // handleNotificationClick and finish, so an exception thrown while handling the
            // payload still lets the click be processed.
            if (Utils.trimToEmptyNull(payLoad)) {
                // 没有透传数据，只处理通知栏点击
                handleNotificationClick(intent);
                finish();
                return;
            }

            handlePayload(payLoad);
        } catch (Exception e) {

        }
        handleNotificationClick(intent);
        finish();
    }

    private void handlePayload(String payLoad) {
        if (Utils.trimToEmptyNull(payLoad)) {
            return;
        }
        Log.e(TAG, "wakeUpAppByPenetrateMsg stPayload>>" + payLoad);
        if (StringUtils2.equals("msg_virtual_offline_msg", payLoad)) {
            SystemNotifier.wakeUpAppWhenBackground(getApplicationContext());
            return;
        }
        // A payload that parses to nothing, or a message whose category is neither 1 nor 2, is
        // ignored.
        Msg msg = MsgFactory.parse(payLoad, 0, false);
        if (Utils.isEmpty(msg)) {
            return;
        }
        if (2 == msg.getCategory()) {
            SystemNotifier.wakeUpAppWhenBackground(getApplicationContext());
        } else if (1 == msg.getCategory()) {
            SystemNotifier.dispatchClickAction(getApplicationContext(), msg);
        }
    }

    /**
     * 处理通知栏点击
     */
    private void handleNotificationClick(Intent intent) {
        try {
            Bundle notClickBundle = com.my.sdk.stpush.common.util.CommonUtils.getBundleFromIntent(intent);
            // The action extra must be present, be an Integer and equal 10012; the instanceof
            // check keeps a value of another type under that key from being compared.
            if (notClickBundle != null && notClickBundle.get("com_my_sdk_stpush_stppi_action") != null
                    && notClickBundle.get(
                    "com_my_sdk_stpush_stppi_action") instanceof Integer
                    && 10012
                    == notClickBundle.getInt("com_my_sdk_stpush_stppi_action")) {
                Msg msg = (Msg) notClickBundle.getParcelable("stpkpi_notification_clicked_inner");
                // Only messages whose mode is 1 have their click action dispatched here.
                if (!Utils.isEmpty(msg) && 1 == msg.getMode()) {
                    SystemNotifier.dispatchClickAction(getApplicationContext(), msg);
                }
            }

            // Runs whether or not the click branch matched, passing the intent's payload bundle to
            // updateConfigService.
            com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(getApplicationContext(),
                    com.my.sdk.stpush.common.util.CommonUtils.getPayloadBundle(intent));
        } catch (Exception e) {

        }
    }
}
