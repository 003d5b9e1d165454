/*
 * Holds the process-wide third-party push token and fans it out to TokenListener2 subscribers.
 * register stores the token and waits for a PushConfigRegister config callback. That callback runs
 * refreshToken, which reports the token to the server together with the notification-enabled flag,
 * package name, cid and app key. It then marks the token as set and calls onToken on every stored
 * listener. markReady separately delivers onReady. A listener added after the token is set, or
 * after ready, gets its callback at once and is not kept in the list.
 */
package com.my.sdk.stpush.common.inner.interceptors;

import android.content.Context;

import com.my.sdk.core.http.request.callback.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.inner.PushSession;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.support.utils.ManifestUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThirdTokenRegister {
    private static final String TAG = "STLOG_StPushThirdTokenRegister ";
    /**
     * Copy-on-write lets the notify loops iterate over a snapshot while listeners are added or
     * removed.
     */
    private CopyOnWriteArrayList<TokenListener2> listeners = new CopyOnWriteArrayList<TokenListener2>();
    /**
     * Last value handed to listeners via onToken; resetState clears it along with thirdToken.
     */
    private String token = "";
    private String thirdToken = "";

    /**
     * Set by refreshToken right after the report is sent. resetState clears it only when given an
     * empty context.
     */
    private final AtomicBoolean registering = new AtomicBoolean(false);
    private final AtomicBoolean ready = new AtomicBoolean(false);

    //<editor-fold desc="Single Pattern">
    private static ThirdTokenRegister instance;

    private ThirdTokenRegister() {
    }

    public static ThirdTokenRegister getInstance() {
        if (instance == null) {
            synchronized (ThirdTokenRegister.class) {
                if (instance == null) {
                    instance = new ThirdTokenRegister();
                }
            }
        }
        return instance;
    }
    //</editor-fold>

    public synchronized void addListener(final TokenListener2 listener) {
        if (CommonUtils.isEmpty(listener)) {
            return;
        }

        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<TokenListener2>();
        }

        //如果token已经注册了，就直接抛注册成功回调了
        if(registering.get()){
            // registering is checked before ready, so a late listener gets onToken but not
            // onReady. The early return means it never sees later token changes.
            listener.onToken(token);
            return;
        }
        if(ready.get()){
            listener.onReady();
            return;
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(final TokenListener2 listener) {
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public synchronized void clearListeners() {
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        this.listeners.clear();
    }

    public void register(final Context context, final int type, String thirdToken){
        if(CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(thirdToken)) {
            resetState(context);
            return;
        }
        // The report is deferred until a push config is available. The field is read again at
        // refresh time, so a second register call before the config arrives replaces the token
        // that gets reported.
        this.thirdToken = thirdToken;
        LogUtils.e(TAG + "ThirdToken" + thirdToken);
        //拉取config配置
        PushConfigRegister.getInstance().addListener(new PushConfigRegister.ConfigListener() {
            @Override
            public void onConfig(PushConfig pushConfig) {
                //反注册
                unregisterSelf();
                //正常刷新token
                refreshToken(context, type);
            }

            @Override
            public void onReady() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onError(String errMsg) {

            }

            // Inside the anonymous class, this is the config listener itself, so removing it makes
            // each register call trigger at most one refresh.
            private void unregisterSelf() {
                PushConfigRegister.getInstance().removeListener(this);
            }
        });
    }

    /**
     * Reads thirdToken from the field. Returns without touching state when the manifest meta-data
     * is missing; a blank token or empty context clears state instead.
     */
    public void refreshToken(final Context context, int type) {
        if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(thirdToken)){
            resetState(context);
            return;
        }
        String qid = PushSession.getInstance().getCid(context);
        if (com.my.sdk.stpush.common.util.CommonUtils.isMetaDataMissing(context)) {
            return;
        }
        String appKey = ManifestUtils.getMetaData(context, "STPUSH_APP_KEY");
        String packageName = context.getPackageName();
        String enable = com.my.sdk.stpush.common.util.CommonUtils.isNotificationEnabled(context) ? "1" : "0";
        PushRequester.getInstance4().reportDeviceToken(enable, type, thirdToken, packageName, qid, appKey, new HttpCallback<String, Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, String s, HttpError<String, Exception> httpError) {
                LogUtils.e(TAG + "refreshTokenResult " + s);
                // Only a successful server reply persists the token. Listeners below are notified
                // without waiting for that reply.
                if (aBoolean) {
                    AppSettings.setPushThirdToken(context, thirdToken);
                }
            }
        });
        registering.set(true);
        // Example: register(ctx, t, "abc") leads to listeners receiving onToken("abc") once the
        // config callback fires.
        token = thirdToken;
        this.notifyTokenChanged();
    }

    public void markReady() {
        ready.set(true);
        this.notifyReady();
    }

    private synchronized void notifyTokenChanged() {
        Iterator<TokenListener2> iterable = listeners.iterator();
        while (iterable.hasNext()) {
            TokenListener2 listener = iterable.next();
            if (CommonUtils.isEmpty(listener)) {
                continue;
            }

            listener.onToken(token);
        }
    }

    private synchronized void notifyReady() {
        Iterator<TokenListener2> iterable = listeners.iterator();
        while (iterable.hasNext()) {
            TokenListener2 listener = iterable.next();
            if (CommonUtils.isEmpty(listener)) {
                continue;
            }

            listener.onReady();
        }
    }

    /**
     * With a non-empty context, the persisted token is overwritten with "" and the method returns,
     * so the two flags keep their values.
     */
    private void resetState(Context context) {
        token = "";
        thirdToken = "";
        if(!CommonUtils.isEmpty(context)) {
            AppSettings.setPushThirdToken(context, token);
            return;
        }
        registering.set(false);
        ready.set(false);
    }

    public static abstract class TokenListener2 {
        public abstract void onToken(String token);

        /**
         * Optional hook; subclasses only have to implement onToken.
         */
        public void onReady() {
        }
    }
}
