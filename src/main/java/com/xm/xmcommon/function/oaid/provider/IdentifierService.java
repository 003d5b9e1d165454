/*
 * Binds to a vendor identifier service, lets a RemoteCaller turn the binder into an
 * IdentifierInfoBean, reports it and unbinds. The static bindService creates a fresh instance per
 * request holding the context, listener and caller, then binds with BIND_AUTO_CREATE. If binding
 * is refused or throws, the listener gets null right away. Otherwise the result arrives later in
 * onServiceConnected, whose finally block unbinds so each connection serves a single call.
 */
package com.xm.xmcommon.function.oaid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xm.xmcommon.function.oaid.bean.IdentifierInfoBean;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;
import com.xm.xmcommon.function.oaid.util.IdentifierUtil;

public class IdentifierService implements ServiceConnection {

    public interface RemoteCaller {
        IdentifierInfoBean callRemoteInterface(ComponentName name, IBinder service);
    }

    private Context context;
    private IIdentifierObtainListener listener;
    private RemoteCaller caller;

    private IdentifierService(Context context, IIdentifierObtainListener listener, RemoteCaller caller) {
        this.context = context;
        this.listener = listener;
        this.caller = caller;
    }

    public static void bindService(Context context, Intent intent, IIdentifierObtainListener listener, RemoteCaller caller) {
        IdentifierService ics = new IdentifierService(context, listener, caller);
        ics.bindService(intent);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try{
            // A throwing caller is reported as null instead of letting the exception escape the
            // framework callback.
            IdentifierInfoBean infoBean = caller.callRemoteInterface(name, service);
            IdentifierUtil.doCallback(listener, infoBean);
        }catch (Throwable ignored){
            IdentifierUtil.doCallback(listener, null);
        }finally {
            try {
                context.unbindService(this);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Nothing to do here, since the connection is unbound as soon as the first result is
     * delivered.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {}

    private void bindService(Intent intent) {
        try{
            // Returns false when no matching service can be bound, for example on a device without
            // the vendor package.
            boolean isBinded = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!isBinded) {
                IdentifierUtil.doCallback(listener, null);
            }
        }catch (Throwable ignored){
            IdentifierUtil.doCallback(listener, null);
        }
    }

}
