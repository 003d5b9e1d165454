package com.lannonex.assassin.manager.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Tells NetChangeManager that the connection changed; it registers this receiver itself.
 */
public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetChangeManager.getInstance().checkNetState();
        }
    }
}
