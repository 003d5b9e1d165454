/*
 * Keeps one shared record of the current network type and notifies registered listeners when it
 * changes. init stores a context and registers a receiver for connectivity broadcasts on it, and
 * unregister undoes that. checkNetState reads the type through NetworkUtils and hands it to
 * dispatchNetState. dispatchNetState stores the type and calls each listener only when it differs
 * from the last stored value. With a positive delay, a no-network reading is read again after that
 * delay on the main thread before being dispatched.
 */
package com.lannonex.assassin.manager.netchange;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkChangeManager {

    private static NetworkChangeManager instance;

    /**
     * Keyed by observer, so adding again under the same key replaces its listener;
     * ConcurrentHashMap rejects null keys and values, so addListener throws NullPointerException
     * for either.
     */
    private Map<Object, NetChangeListener> listeners;

    private Context context;
    //注册第一次注册防止多次注册
    private NetStateReceiver receiver;
    private IntentFilter filter;
    private Handler handler;

    /**
     * Milliseconds to wait before confirming a no-network reading; 0 dispatches it at once.
     */
    private long delay = 0;

    // -1 表示尚未获取到网络状态
    private AtomicInteger netState = new AtomicInteger(-1);

    public static NetworkChangeManager getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeManager.class) {
                if (instance == null) {
                    instance = new NetworkChangeManager();
                }
            }
        }
        return instance;
    }

    private NetworkChangeManager() {
        initListenerMap();
        this.receiver = new NetStateReceiver();
    }

    private void initListenerMap() {
        if (this.
                listeners == null) {
            this.listeners = new ConcurrentHashMap<Object, NetChangeListener>();
        }
    }

    /**
     * Negative values are clamped to 0, which turns the recheck off.
     */
    public void setDelay(long delay) {
        if (delay < 0) {
            delay = 0;
        }
        this.delay = delay;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Registers the receiver unless it is registered already; later calls replace the context but
     * do not register again.
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("init(context) context can not null");
        }
        this.context = context;
        registerReceiver();
    }

    private void registerReceiver() {
        if (this.filter == null) {
            this.filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(this.receiver, this.filter);
        }
    }

    public void unregister() {
        unregisterReceiver();
    }


    /**
     * Resets filter, so calling init after this registers the receiver again.
     */
    private void unregisterReceiver() {
        // Makes unregister a no-op before init (no context) and when repeated (filter already
        // reset).
        if (this.context != null && this.receiver != null && this.filter != null) {
            this.context.unregisterReceiver(receiver);
            this.filter = null;
        }
    }

    protected void checkNetState() {
        int netState = NetworkUtils.getNetworkType(getContext());
        // Only NETWORK_NONE readings wait; mobile or Wi-Fi readings are dispatched immediately.
        // Example: delay 2000, reading 0, then Wi-Fi back within 2 s: the recheck reads 2, and if
        // 2 was already stored nothing is dispatched at all.
        if (delay > 0 && netState == NetState.NETWORK_NONE) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int netState = NetworkUtils.getNetworkType(getContext());
                    dispatchNetState(netState);
                }
            }, delay);
        } else {
            dispatchNetState(netState);
        }
    }

    /**
     * Built lazily on the main looper, so the delayed recheck runs on the main thread whichever
     * thread called checkNetState.
     */
    private Handler getHandler() {
        if (this.handler == null) {
            Looper mainLooper = Looper.getMainLooper();
            this.handler = new Handler(mainLooper);
        }
        return handler;
    }


    public void addListener(Object observer, NetChangeListener l) {
        initListenerMap();
        this.listeners.put(observer, l);
    }

    public void removeListener(Object observer) {
        Map<Object, NetChangeListener> listeners = this.listeners;
        if (listeners == null) {
            return;
        }
        listeners.remove(observer);
    }

    protected void dispatchNetState(int netState) {
        // The stored value starts at -1, which matches none of the NetState codes, so the first
        // code dispatched always notifies; a repeated code, such as 2 after 2, notifies no one.
        if (this.netState.get() == netState) {
            return;
        }
        this.netState.set(netState);
        Map<Object, NetChangeListener> listeners = this.listeners;
        if (listeners != null) {
            Collection<NetChangeListener> values = listeners.values();
            for (NetChangeListener v : values) {
                if (v == null) {
                    continue;
                }
                // Any code other than NETWORK_NONE, including one not defined in NetState, goes to
                // onNetChanged.
                if (netState != NetState.NETWORK_NONE) {
                    v.onNetChanged(netState);
                } else {
                    v.onNetDisconnected();
                }
            }
        }
    }

    public int getNetState() {
        return netState.get();
    }
}
