/*
 * Runs the registration chain that yields the push client id and config, and passes the outcome to
 * registered listeners. The first addListener starts it: fetchServerTime asks for the server
 * clock, then requestPushSwitch waits on PushSwitchRegister, and unless push is switched off,
 * requestCid registers through PushRequester and applyConfig checks the reply. The flags started,
 * configReady and requestDone, with the shared config object, decide whether a later listener gets
 * the stored config, starts a new run or waits for the current one. Server time is stored with
 * elapsedRealtime so getCorrectedTime can extrapolate it.
 */
package com.my.sdk.stpush.common.inner.interceptors;

import android.content.Context;
import android.os.SystemClock;

import com.my.sdk.core.http.callback.base.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.utils.text.ErrorMessageParser;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.business.notice.NoticeDispatcher;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.bean.PushSwitch;
import com.my.sdk.stpush.common.bean.Type;
import com.my.sdk.stpush.common.inner.PushSession;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.global.StPushSdk;
import com.my.sdk.stpush.support.utils.ManifestUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 拉取服务端注册消息:
 * 包含获取clientId
 */

public class PushConfigRegister {

    private static final String TAG = "STLOG_StPushConfigRegister ";

    private static PushConfigRegister instance;

    /**
     * Copy-on-write, so the notify loops iterate a snapshot and listeners may be added or removed
     * during a notification.
     */
    private CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<ConfigListener>();
    /**
     * Single object that applyConfig fills in place and every onConfig receives. The
     * disabled-switch path delivers whatever it holds then, which is empty on a first run.
     */
    private PushConfig config = new PushConfig();
    /**
     * Set only after applyConfig accepts a reply, so later listeners can be served without a new
     * request.
     */
    private final AtomicBoolean configReady = new AtomicBoolean(false);
    /**
     * Set at the end of the disabled-switch, missing-meta-data, response and failure paths.
     * addListener clears it when it starts a new run.
     */
    private final AtomicBoolean requestDone = new AtomicBoolean(false);
    /**
     * Set on the first addListener and not reset anywhere in this class.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    private PushConfigRegister() {

    }

    public static PushConfigRegister getInstance() {
        if (null == instance) {
            synchronized (PushConfigRegister.class) {
                if (null == instance) {
                    instance = new PushConfigRegister();
                }
            }
        }
        return instance;
    }

    /**
     * The first listener ever starts the chain. A listener added while a run is in progress is
     * only queued and hears that run's outcome. Empty listeners are ignored.
     */
    public synchronized void addListener(ConfigListener listener) {
        if (CommonUtils.isEmpty(listener)) {
            return;
        }
        if (null == listeners) {
            listeners = new CopyOnWriteArrayList<ConfigListener>();
        }
        if (started.get()) {
            listeners.add(listener);
            // Stored-config path: every listener, not only the new one, gets onRetry and then
            // onConfig.
            if (configReady.get() && !PushConfig.isIdentityMissing(config)) {
                notifyRetry();
                // 已有配置则直接使用, 否则在上次请求结束后重新请求一次
                notifyConfig();
            } else if (requestDone.getAndSet(false)) {
                requestServerTime();
            }
            return;
        }
        started.set(true);
        listeners.add(listener);
        requestServerTime();
    }

    /**
     * Both outcomes go on to the switch check, so a clock failure does not stop registration. The
     * time itself is stored inside fetchServerTime.
     */
    private void requestServerTime() {
        fetchServerTime(new ResultCallback<String>() {
            @Override
            public void onSuccess(String serverTime) {
                LogUtils.e(TAG + "requestServerTs>>>onSuccess");
                requestPushSwitch();
            }

            @Override
            public void onFailure() {
                LogUtils.e(TAG + "requestServerTs>>>onError");
                requestPushSwitch();
            }
        });

    }

    /**
     * The anonymous listener removes itself on its first callback. Only a present switch that
     * reports push disabled ends the run with onConfig. A null switch or a failed query goes on to
     * registration.
     */
    private void requestPushSwitch() {
        PushSwitchRegister.getInstance().addListener(new PushSwitchRegister.SwitchListener() {
            @Override
            public void onSwitch(PushSwitch pushSwitch) {
                PushSwitchRegister.getInstance().removeListener(this);
                if (!CommonUtils.isEmpty(pushSwitch) && !pushSwitch.isPushEnabled()) {
                    requestDone.set(true);
                    notifyConfig();
                } else {
                    requestCid();
                }
            }

            @Override
            public void onFailure() {
                PushSwitchRegister.getInstance().removeListener(this);
                requestCid();
            }
        });
    }

    /**
     * The cached client id is sent only while the manifest STPUSH_APP_KEY equals the cached app
     * key. On a mismatch the new key is cached and the id cleared, so registration goes out
     * without an id.
     */
    private void requestCid() {
        LogUtils.e(TAG + "requestCidStart");
        Context context = StPushSdk.onInitComplete().getContext();
        // Returning here sets no flag, so requestDone stays as it was.
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        String customerAppKey = ManifestUtils.getMetaData(context, "STPUSH_APP_KEY");
        String metaKey = PushSession.getInstance().getCachedAppKey(context);
        String clientId = "";
        // APPKEY相同则保留缓存
        if (StringUtils2.equals(customerAppKey, metaKey)) {
            clientId = PushSession.getInstance().getCid(context);
        } else {
            // APPKEY不同则缓存新的APPKEY并清空clientId
            PushSession.getInstance().setCachedAppKey(context, customerAppKey);
            PushSession.getInstance().setCid(context, "");
        }
        // Missing manifest meta-data ends the run without notifying anyone. requestDone still lets
        // a later addListener retry.
        if (com.my.sdk.stpush.common.util.CommonUtils.isMetaDataMissing(context)) {
            requestDone.set(true);
            return;
        }

        String pkName = context.getPackageName();
        PushRequester.getInstance4().requestRegistration(pkName, clientId, customerAppKey, new HttpCallback<String, Type>() {
            @Override
            public void onResponse(Type serverType, String message, HttpError<String, Exception> error) {
                LogUtils.e(TAG + "requestCid>>>onResponse msg " + message);
                // onRetry comes before the result on both the response and the failure path.
                // requestDone is set only after listeners have been told.
                notifyRetry();
                applyConfig(serverType);
                requestDone.set(true);
            }

            @Override
            public void onRequestFailed(String status, String s, HttpError<String, Exception> error, Exception e) {
                LogUtils.e(TAG + "requestCid>>>onError msg " + s + " " + "code " + status);
                notifyRetry();
                notifyError(s);
                requestDone.set(true);
            }
        });
    }

    /**
     * 配置应用
     */
    private void applyConfig(Type serverType) {
        // Checks in order: a missing reply gives onError, a blank client id gives onReady, and a
        // blank server time gives onError(""). Only a reply that also passes the PushConfig checks
        // marks configReady, stores the id, broadcasts it, saves the time and sends onConfig.
        if (CommonUtils.isEmpty(serverType)) {
            notifyError("config error finally!!!");
            return;
        }
        final Context context = StPushSdk.onInitComplete().getContext();
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        final String clientId = serverType.getClientId();
        //服务器时间
        final String serverTime = serverType.getServerTime();
        if (CommonUtils.trimToEmptyNull(clientId)) {
            notifyReady();
            return;
        }

        if (CommonUtils.trimToEmptyNull(serverTime)) {
            notifyError("");
            return;
        }
        final String appKey = ManifestUtils.getMetaData(context, "STPUSH_APP_KEY"); // 客户APPKEY
        final String secret = ManifestUtils.getMetaData(context, "STPUSH_APP_SECRET"); // 客户secret
        // These fields are written before the PushConfig checks, so a rejected reply still leaves
        // the key, secret and time in config. Only the app id is cleared below.
        config.setAppKey(appKey);
        config.setAppSecret(secret);
        config.setAppId(clientId);
        config.setServerTime(serverTime);

        if (PushConfig.isAppIdBlank(config)) {
            PushConfig.clearAppId(config);
            notifyReady();
            return;
        }
        if (PushConfig.isIdentityMissing(config)) {
            PushConfig.clearAppId(config);
            notifyError("");
            return;
        }

        // 标记本次配置获取成功
        configReady.set(true);

        // Stored so the next requestCid sends this id back while the app key is unchanged.
        PushSession.getInstance().setCid(context, clientId);

        LogUtils.e(TAG + "requestCid>>>clientId " + clientId);

        NoticeDispatcher.sendAction(context, clientId);
        // 服务器时间处理
        saveServerTime(serverTime);
        notifyConfig();
    }

    /**
     * Saves the server time with the elapsedRealtime at that moment; getCorrectedTime needs both
     * values. A blank time keeps the previous pair.
     */
    private void saveServerTime(String serverTime) {
        final Context context = StPushSdk.onInitComplete().getContext();
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        if (CommonUtils.trimToEmptyNull(serverTime)) {
            return;
        }
        AppSettings.putSetting(context, "com_my_sdk_stpush_time_url_time", serverTime);
        AppSettings.putSetting(context, "com_my_sdk_stpush_time_url_time_real", SystemClock.elapsedRealtime() + "");
    }

    /**
     * Corrected time divided by 1000 as text; for example, 1003000 becomes "1003".
     */
    public String getServerTimeSeconds() {
        return (ErrorMessageParser.parseLong(getCorrectedTime()) / 1000) + "";
    }

    /**
     * Adds the boot-clock time elapsed since saving to the saved server time, so the device wall
     * clock has no effect. Example: saved 1000000 at elapsedRealtime 5000; at 8000 the result is
     * "1003000".
     */
    public String getCorrectedTime() {
        final Context context = StPushSdk.onInitComplete().getContext();
        if (CommonUtils.isEmpty(context)) {
            return "";
        }
        long serverTime = ErrorMessageParser.parseLong(AppSettings.getSetting(context, "com_my_sdk_stpush_time_url_time"));
        long serverTimeReal = ErrorMessageParser.parseLong(AppSettings.getSetting(context, "com_my_sdk_stpush_time_url_time_real"));
        //保存的时间无效时, 返回空
        if (serverTime < 0 || serverTimeReal <= 0) {
            return "";
        }
        return (serverTime + (SystemClock.elapsedRealtime() - serverTimeReal)) + "";
    }

    /**
     * The notify methods share the instance lock with addListener and removeListener, so an
     * addListener from another thread waits until a broadcast ends.
     */
    private synchronized void notifyConfig() {
        LogUtils.e("STLOG pushConfig = " + config);
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        for (ConfigListener listener : listeners) {
            if (CommonUtils.isEmpty(listener)) {
                continue;
            }
            listener.onConfig(config);
        }
    }

    private synchronized void notifyError(String msg) {
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        for (ConfigListener listener : listeners) {
            if (CommonUtils.isEmpty(listener)) {
                continue;
            }
            listener.onError(msg);
        }
    }

    private synchronized void notifyReady() {
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        for (ConfigListener listener : listeners) {
            if (CommonUtils.isEmpty(listener)) {
                continue;
            }
            listener.onReady();
        }
    }

    private synchronized void notifyRetry() {
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        for (ConfigListener listener : listeners) {
            if (CommonUtils.isEmpty(listener)) {
                continue;
            }
            listener.onRetry();
        }
    }

    public synchronized void removeListener(ConfigListener configListener) {
        if (CommonUtils.isEmpty(listeners) || configListener == null) {
            return;
        }
        listeners.remove(configListener);
    }

    public synchronized void clearListeners() {
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        listeners.clear();
    }

    /**
     * 获取ST平台标准时间戳
     */
    public synchronized void fetchServerTime(final ResultCallback<String> callback) {
        // A blank time is routed into onRequestFailed, so the caller gets onFailure. A usable time
        // is saved before onSuccess.
        PushRequester.getInstance4().requestInit(new HttpCallback<String, String>() {
            @Override
            public void onResponse(String serverTime, String response, HttpError<String, Exception> error) {
                if (CommonUtils.trimToEmptyNull(serverTime)) {
                    onRequestFailed("", "", error, null);
                    return;
                }
                saveServerTime(serverTime);
                if (!CommonUtils.isEmpty(callback)) {
                    callback.onSuccess(serverTime);
                }
            }

            @Override
            public void onRequestFailed(String status, String message, HttpError<String, Exception> error, Exception exception) {
                super.onRequestFailed(status, message, error, exception);
                if (!CommonUtils.isEmpty(callback)) {
                    callback.onFailure();
                }
            }
        });
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onFailure();

    }

    /**
     * Each run sends at most one of onConfig, onReady or onError. Registration outcomes and the
     * stored-config path send onRetry first; the disabled-switch path sends onConfig alone.
     */
    public abstract static class ConfigListener {

        public abstract void onReady();

        public abstract void onError(String msg);

        public abstract void onRetry();

        public abstract void onConfig(PushConfig config);
    }

    /**
     * Gives onRetry a no-op body for listeners that ignore it.
     */
    public abstract static class ConfigAdapter extends ConfigListener {

        @Override
        public void onRetry() {

        }
    }
}
