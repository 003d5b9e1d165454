/*
 * Responds to any broadcast it receives, given a non-empty context, by telling the socket manager
 * to force a reconnect.
 */
package com.my.sdk.stpush.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.socket.SocketManager;

/**
 * 收到广播后强制socket重连
 */

public class STPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        Log.e("STLOG", "STPushReceiver onReceive");
        SocketManager.getInstance().forceReconnect();
    }
}
