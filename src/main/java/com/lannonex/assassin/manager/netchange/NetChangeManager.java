/*
 * Keeps one process-wide record of the connection kind and passes changes to keyed listeners. init
 * stores a Context and registers mReceiver for connectivity broadcasts. checkNetState reads the
 * current kind through NetworkUtils and hands it to dispatchNetState, which stores it in mNetState
 * and notifies listeners only when it differs from the stored value. When a delay is set and no
 * network is seen, the read is repeated on the main thread after that delay. Without init,
 * mContext stays null and NetworkUtils reports NONE.
 */
package com.lannonex.assassin.manager.netchange;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络变化管理器
 */
public class NetChangeManager {

    private static NetChangeManager sInstance;

    private Context mContext;

    private Handler mHandler;
    // 无网络时延迟再次检查的时间
    private long mDelayMillis = 0;

    /**
     * -1 matches no NetStateType code, so the first dispatch always notifies, even when the value
     * is NONE.
     */
    private AtomicInteger mNetState = new AtomicInteger(-1);

    /**
     * Listeners are keyed by a caller-chosen object, so adding with an existing key replaces the
     * earlier listener. A ConcurrentHashMap lets adds and removes happen while a dispatch is
     * iterating.
     */
    private Map<Object, NetChangeListener> mListeners;

    private NetStateReceiver mReceiver;
    private IntentFilter mIntentFilter;


    private NetChangeManager() {
        initListeners();
        mReceiver = new NetStateReceiver();
    }

    /**
     * Creates the instance lazily under a class lock and checks again inside the lock before
     * creating it.
     */
    public static NetChangeManager getInstance() {
        if (sInstance == null) {
            synchronized (NetChangeManager.class) {
                if (sInstance == null) {
                    sInstance = new NetChangeManager();
                }
            }
        }
        return sInstance;
    }

    private Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    private void initListeners() {
        if (mListeners == null) {
            mListeners = new ConcurrentHashMap<>();
        }
    }

    private void registerReceiver() {
        // mIntentFilter doubles as the registered flag: non-null means the receiver is registered,
        // so repeated init calls register it once, and unregisterReceiver clears it.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // 注册receiver
            mContext.registerReceiver(mReceiver, mIntentFilter);
        }
    }

    /**
     * Resets mIntentFilter, so a later init registers the receiver again.
     */
    private void unregisterReceiver() {
        if (mContext != null && mReceiver != null && mIntentFilter != null) {
            mContext.unregisterReceiver(mReceiver);
            mIntentFilter = null;
        }
    }

    /**
     * 设置无网络时再次检查的延迟时间
     */
    public void setDelayMillis(long millis) {
        // Negative values clamp to 0, which turns the delayed recheck off.
        mDelayMillis = millis < 0 ? 0 : millis;
    }

    /**
     * 获取当前网络状态(非NONE认为有网状态)
     */
    public int getNetState() {
        return mNetState.get();
    }

    /**
     * 检查网络状态, 无网络且设置了延迟时间时延迟后再检查，
     * 否则立刻通知
     */
    protected void checkNetState() {
        final int netState = NetworkUtils.getNetworkType(getContext());
        // Example: with a 3000 ms delay and NONE read now, nothing is dispatched yet. 3000 ms
        // later the kind is read again, and that result, say WIFI, is what listeners get, so a
        // brief drop is never reported.
        if (mDelayMillis > 0 && netState == NetStateType.NONE) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int delayNetState = NetworkUtils.getNetworkType(getContext());
                    dispatchNetState(delayNetState);
                }
            }, mDelayMillis);
        } else {
            dispatchNetState(netState);
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        unregisterReceiver();
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("init(context) context can not null");
        }
        mContext = context;
        // 注册receiver
        registerReceiver();
    }

    /**
     * 添加一个监听事件
     *
     * @param key      监听者标识
     * @param listener 网络变化回调
     */
    public void addListener(Object key, NetChangeListener listener) {
        initListeners();
        this.mListeners.put(key, listener);
    }

    /**
     * 把一个已经存在的监听事件移除
     */
    public void removeListener(Object key) {
        if (this.mListeners == null) {
            return;
        }
        this.mListeners.remove(key);
    }

    /**
     * 分发网络状态到对应的监听者
     */
    protected void dispatchNetState(int netState) {
        // 实现只有网络状态改变才通知下去
        if (mNetState.get() == netState) {
            return;
        }
        // 保存当前网络状态
        mNetState.set(netState);

        // 把网络变化通知到listener
        if (this.mListeners == null) {
            return;
        }
        // mNetState is set before this loop, so a listener that calls getNetState sees the new
        // value. MOBILE and WIFI both go to onConnected with their code, and NONE goes to
        // onDisconnected.
        for (NetChangeListener listener : mListeners.values()) {
            if (listener == null) {
                continue;
            }
            // connected
            if (netState != NetStateType.NONE) {
                listener.onConnected(netState);
            }
            // disconnected
            else {
                listener.onDisconnected();
            }
        }
    }

}
