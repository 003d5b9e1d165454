/*
 * Stand-in for the Getui push SDK (com.igexin.sdk): the SDK's service the app subclasses and
 * declares; the stand-in keeps its connection in PushManager, so the service has nothing to do.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
