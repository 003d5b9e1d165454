/*
 * Holds process-wide SDK state. initialize checks the context and the manifest AppKey, loads the
 * stored first-launch flag once, and registers a callback with ConfigRequester to receive the
 * cloud config. fetchInstallInfo and fetchWakeUpInfo each register their own callback. Once config
 * arrives, that callback hands off to InstallDispatcher or WakeUpHandler, or gives the listener an
 * empty string on error. Both reuse appContext and appKey set by initialize, so initialize must
 * run first.
 */
package com.sh.sdk.shareinstall.init;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.business.helper.InstallDispatcher;
import com.sh.sdk.shareinstall.business.helper.WakeUpHandler;
import com.sh.sdk.shareinstall.config.ConfigResult;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.sh.sdk.shareinstall.listener.SDKInitListener;
import com.sh.sdk.shareinstall.session.ConfigRequester;
import com.sh.sdk.shareinstall.session.callback.CloudConfigCallbackBase;
import com.sh.sdk.shareinstall.support2.ContextUtils;
import com.sh.sdk.shareinstall.support2.Logger;
import com.sh.sdk.shareinstall.support2.ObjectUtils;
import com.sh.sdk.shareinstall.support2.PrefsHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class SdkEnvironment implements SdkComponent {
    // ========== 单例 ==========
    private static SdkEnvironment instance;

    /**
     * Makes the stored first-launch flag load only on the first initialize call on this instance.
     */
    private AtomicBoolean firstInit = new AtomicBoolean(true);

    private ConfigResult sdkConfig;

    private SdkEnvironment() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance; the lock object is ShareInstall.class.
     */
    public static SdkEnvironment getInstance() {
        if (instance == null) {
            synchronized (ShareInstall.class) {
                if (instance == null) {
                    instance = new SdkEnvironment();
                }
            }
        }
        return instance;
    }

    protected Context appContext;
    protected String appKey;

    /**
     * In-memory copy of the stored "is_si_first" flag, true until loadFirstFlag replaces it.
     */
    protected AtomicBoolean firstFlag = new AtomicBoolean(true);

    /**
     * Writes only the preference, not firstFlag, so isFirst keeps returning the value loaded at
     * the first initialize.
     */
    final void markNotFirst() {
        PrefsHelper.setBoolean(appContext, "is_si_first", false);
    }

    public boolean isFirst() {
        if (ObjectUtils.isNull(firstFlag))
            return true;

        return firstFlag.get();
    }

    // 读取AppKey，加载首次标记，请求云控参数
    public void initialize(Context ctx, final SDKInitListener listener) {
        if (ObjectUtils.isNull(ctx)) {
            notifyError(listener, "context不能为空");
            return;
        }

        appContext = ctx.getApplicationContext();
        appKey = ContextUtils.getAppKey(appContext);
        // appContext and appKey are already overwritten here, so a failed AppKey check still
        // leaves them set for later fetch calls.
        if (TextUtils.isEmpty(appKey)) {
            notifyError(listener, "请在AndroidManifest.xml中配置ShareInstall提供的AppKey");
            return;
        }

        // 首次初始化时读取首次启动标记
        if (ObjectUtils.isNull(firstInit)) {
            firstInit = new AtomicBoolean(true);
        }

        // The flag is cleared before loading, so repeated initialize calls never reload the
        // preference.
        if (firstInit.get()) {
            firstInit.set(false);
            loadFirstFlag(appContext);
            cleanup();
        }

        // 注册回调
        ConfigRequester.getInstance().register(
                appContext,
                new CloudConfigCallbackBase() {
                    @Override
                    public void onResult(ConfigResult retData) {
                        // The config and success timestamp are stored even when retData is null;
                        // the null case then reports failure through onError.
                        storeConfig(retData);
                        unregisterCallback(this);
                        finish();

                        if (ObjectUtils.isNull(retData)) {
                            onError();
                            return;
                        }

                        // Only a non-null result gets here, so a failed request keeps the stored
                        // first-launch flag true.
                        notifySuccess(listener);
                        // '云'请求成功，不再是第一次请求了
                        markNotFirst();
                    }

                    @Override
                    public void onData(ConfigResult retData) {
                        // Unlike onResult, this keeps the callback registered so it can still
                        // receive a later onResult or onError; a null value is reported through
                        // onError, which does unregister.
                        storeConfig(retData);
                        finish();
                        if (ObjectUtils.isNull(retData)) {
                            onError();
                        }
                    }

                    @Override
                    public void onError() {
                        unregisterCallback(this);
                        finish();
                        notifyError(listener, "云控参数获取失败");
                    }

                    private void finish() {
                    }
                });
    }

    private void storeConfig(ConfigResult config) {
        sdkConfig = config;
        PrefsHelper.setLong(appContext, "sp_last_request_www_root_successful_time", System.currentTimeMillis());
        Logger.logInfo("setSdkConfig: " + (ObjectUtils.isNull(sdkConfig) ? "null" : sdkConfig.toString()));
    }

    private void cleanup() {
    }

    /**
     * A null result goes through onError, which unregisters and passes an empty string to the
     * listener.
     */
    public void fetchInstallInfo(final AppGetInstallListener listener) {
        ConfigRequester.getInstance().register(
                appContext,
                new CloudConfigCallbackBase() {
                    @Override
                    public void onResult(ConfigResult retData) {
                        if (ObjectUtils.isNull(retData)) {
                            onError();
                            return;
                        }

                        unregisterCallback(this);

                        // Passes the AppKey read from the manifest alongside the one carried in
                        // the cloud config.
                        InstallDispatcher dispatcher = new InstallDispatcher();
                        dispatcher.getInstallInfo(
                                appContext,
                                appKey,
                                retData.getAppKey(),
                                listener
                        );
                    }

                    @Override
                    public void onError() {
                        unregisterCallback(this);
                        if (!ObjectUtils.isNull(listener))
                            listener.onGetInstallFinish("");
                    }
                }
        );
    }

    public void fetchWakeUpInfo(final Intent intent, final AppGetWakeUpListener listener) {
        ConfigRequester.getInstance().register(
                appContext,
                new CloudConfigCallbackBase() {
                    // retData is neither checked nor used here; any result unregisters and hands
                    // the intent to WakeUpHandler.
                    @Override
                    public void onResult(ConfigResult retData) {
                        unregisterCallback(this);

                        WakeUpHandler handler = new WakeUpHandler();
                        handler.handleWakeUp(appContext, intent, listener);
                    }

                    @Override
                    public void onError() {
                        unregisterCallback(this);
                        if (!ObjectUtils.isNull(listener))
                            listener.onGetWakeUpFinish("");
                    }
                }
        );
    }

    /**
     * The preference defaults to true, so with nothing saved yet the app counts as on its first
     * launch.
     */
    private void loadFirstFlag(Context ctx) {
        if (ObjectUtils.isNull(ctx))
            return;

        if (ObjectUtils.isNull(firstFlag))
            firstFlag = new AtomicBoolean(true);

        firstFlag.set(PrefsHelper.getBoolean(ctx, "is_si_first", true));
    }

    public Context getContext() {
        return appContext;
    }

    private void unregisterCallback(CloudConfigCallbackBase callback) {
        if (ObjectUtils.isNull(callback))
            return;

        ConfigRequester.getInstance().unregister(callback);
    }

    // ========== 监听器通知 ==========
    private void notifyError(SDKInitListener listener, String message) {
        if (ObjectUtils.isNull(listener))
            return;

        listener.onError(message);
    }

    private void notifySuccess(SDKInitListener listener) {
        if (ObjectUtils.isNull(listener))
            return;

        listener.onSuccess();
    }
}
