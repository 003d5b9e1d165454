/*
 * Brings up the push SDK once per initializer. initialize sets the framework timeouts and retries,
 * records the application context and registers one activity-lifecycle listener. In the main
 * process only, it also triggers startup work, an app-list upload check and launch reports. The
 * initialized, lifecycleRegistered and appContext fields make repeated initialize calls return
 * early and keep the first context. After setup, the lifecycle callbacks keep isForeground current
 * and use it to report each return from background, while the launcher activity starts the push
 * service on resume and stops it on destroy. setRetryCount and setConnectTimeout are routed
 * through setCount and setDelay, so the fluent setters and the base-class setters share one path.
 */
package com.my.sdk.stpush.common.inner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.my.sdk.core_framework.SdkManager;
import com.my.sdk.core_framework.init.BaseInitializer;
import com.my.sdk.core_framework.init.InitConfig;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.log.api.LogConfig;
import com.my.sdk.core_framework.log.api.Printer;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.report2.ReportSender;
import com.my.sdk.stpush.common.util.AppUtil;
import com.my.sdk.stpush.common.util.StartupHelper;
import com.my.sdk.stpush.global.StPushSdkConfig;
import com.my.sdk.stpush.support.utils.PLogger;

import java.lang.reflect.Method;

/**
 * T is the concrete subclass, which lets setDelay, setCount and initialize return it for chained
 * calls through an unchecked cast.
 */
public abstract class AbstractSdkInitializer<T extends AbstractSdkInitializer> extends BaseInitializer {

    private static final String TAG = "a";

    private Context appContext;
    /**
     * Starts true, so the first resumed activity after initialization is not counted as a return
     * from background.
     */
    private boolean isForeground = true;
    /**
     * Guards registerLifecycleCallbacks so the listener is added at most once per instance.
     */
    private boolean lifecycleRegistered = false;
    private boolean initialized = false;

    @Override
    public BaseInitializer setRetryCount(int i) {
        return setCount(i);
    }

    @Override
    public BaseInitializer setConnectTimeout(long j) {
        // One value becomes the connect, read and write timeout; for example,
        // setConnectTimeout(5000) sets all three to 5000.
        return setDelay(j);
    }

    protected T initialize(Context context, StPushSdkConfig stPushSdkConfig) {
        // A second call returns this unchanged, so a later config passed here is not applied.
        if (initialized) {
            return (T) this;
        }

        // An empty context leaves initialized false, so a later call with a valid context can
        // still complete setup.
        if (CommonUtils.isEmpty(context)) {
            return (T) this;
        }

        if (StPushSdkConfig.debugMode) {
            initLogger();
        }

        Context applicationContext = context.getApplicationContext();
        SdkManager.debugEnabled = StPushSdkConfig.debugMode;

        // Replaces any earlier timeout and retry settings before initFramework runs: all three
        // timeouts get the request timeout constant and the retry count becomes zero.
        setDelay(Constants.REQUEST_TIMEOUT);
        setCount(0);
        initFramework(applicationContext, (InitConfig) stPushSdkConfig);

        // Fills appContext only when it is empty, so a context stored earlier is kept.
        if (CommonUtils.isEmpty(appContext)) {
            setupContext(applicationContext, stPushSdkConfig);
        }
        initialized = true;
        // Passes the flag just set, so location is enabled here; notifyStartup checks
        // isLocationReady further down.
        PushSession.getInstance().setLocationEnabled(initialized);

        // Registered whatever the process; only the startup work below is limited to the main
        // process.
        registerLifecycleCallbacks(applicationContext);
        onInitComplete();

        // Startup work runs only in the main process
        if (com.my.sdk.stpush.common.util.CommonUtils.isMainProcess(applicationContext)) {
            notifyStartup(applicationContext);
            // startPush uses the stored appContext, which setupContext filled above when it was
            // empty.
            startPush(appContext);
        }

        return (T) this;
    }

    /**
     * 通过反射加载可选的日志实现，存在时进行设置。
     */
    public void initLogger() {
        // Both classes are optional; when either is absent, Class.forName throws and the catch
        // leaves the current logger in place. getLogConfig is invoked as a static method, with a
        // null receiver.
        try {
            Class loggerPrinterClz = Class.forName("com.my.sdk.core.extra.logutilsimpl.Logger");
            Class logConfigWrapperClz = Class.forName("com.my.sdk.core.extra.logutilsimpl.LogConfigWrapper");
            if (CommonUtils.isEmpty(loggerPrinterClz) || CommonUtils.isEmpty(logConfigWrapperClz)) {
                return;
            }

            Printer log = (Printer) loggerPrinterClz.newInstance();
            if (CommonUtils.isEmpty(log) || CommonUtils.isEmpty(logConfigWrapperClz)) {
                return;
            }

            Method logConfigWrapperMethod = logConfigWrapperClz.getMethod("getLogConfig");
            LogConfig logConfig = (LogConfig) logConfigWrapperMethod.invoke(null);

            if (CommonUtils.isEmpty(logConfig)) {
                return;
            }

            PLogger.e(log.getClass().getName());
            PLogger.e(logConfig.getClass().getName());

            setLogger(log, logConfig);
        } catch (Exception e) {
        }
    }

    protected void setupContext(Context context, StPushSdkConfig stPushSdkConfig) {
        if (!CommonUtils.isEmpty(context)) {
            this.appContext = context.getApplicationContext();
        }
        // logEnabled is inherited from BaseInitializer. It is refreshed from the config singleton
        // even when context is empty, and the stPushSdkConfig parameter is not read.
        logEnabled = StPushSdkConfig.getInstance().isLogEnabled();
    }

    public T setDelay(long j) {
        super.setConnectTimeout(j);
        super.setReadTimeout(j);
        super.setWriteTimeout(j);
        return (T) this;
    }

    public T setCount(int i) {
        super.setRetryCount(i);
        return (T) this;
    }

    @Override
    public int getRetryCount() {
        return super.getRetryCount();
    }

    @Override
    public long getConnectTimeout() {
        return super.getConnectTimeout();
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public boolean isLogEnabled() {
        return logEnabled;
    }

    private void notifyStartup(Context context) {
        // Startup runs only once PushSession reports that location is ready; initialize enables
        // location just before calling this.
        if (!CommonUtils.isEmpty(context) && PushSession.getInstance().isLocationReady()) {
            StartupHelper.start(context, StPushSdkConfig.getInstance());
        }
    }

    private void registerLifecycleCallbacks(Context context) {
        if (CommonUtils.isEmpty(context) || lifecycleRegistered) {
            return;
        }

        // Requires the application context to be an Application instance. The flag is set before
        // registering, so a repeated call returns early.
        Application app = (Application) context.getApplicationContext();
        lifecycleRegistered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LogUtils.i("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.i("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming the launcher activity only starts the push service and returns without
                // refreshing isForeground.
                if (AppUtil.isLauncherActivity(context, activity)) {
                    PushSession.getInstance().startPushService();
                    return;
                }

                // isForeground still holds the value from the previous callback. If AppUtil last
                // reported the app as not in the foreground (for example, after onActivityStopped
                // when Home is pressed), this resume counts as a return and triggers an app-list
                // upload check and an app-start report.
                if (!isForeground) {
                    PushSession.getInstance().uploadAppListIfDue(appContext);
                    ReportSender.reportAppStart(context);
                    LogUtils.i("isAppForeground>>" + isForeground);
                }
                LogUtils.i("activity>>" + activity.getClass().getSimpleName());
                // Refreshed after the check, so the next resume compares against the current
                // state.
                isForeground = AppUtil.isAppForeground(context);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isForeground = AppUtil.isAppForeground(context);
                LogUtils.i("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isForeground = AppUtil.isAppForeground(context);
                LogUtils.i("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                isForeground = AppUtil.isAppForeground(context);
                LogUtils.i("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying the launcher activity stops the service tied to it, pairing with the
                // start in onActivityResumed.
                isForeground = AppUtil.isAppForeground(context);
                if (AppUtil.isLauncherActivity(context, activity)) {
                    PushSession.getInstance().stopServiceForActivity(activity);
                    return;
                }
                LogUtils.i("activity>>" + activity.getClass().getSimpleName());
            }
        });
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void onReady() {
    }

    private void startPush(Context context) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }

        // Any Throwable from uploading or reporting is logged by its message only, so initialize
        // still returns normally.
        try {
            PushSession.getInstance().uploadAppListIfDue(context);
            ReportSender.reportVersionChange(context);
            ReportSender.reportAppStart(context);
        } catch (Throwable th) {
            PLogger.e(th.getMessage());
        }
    }

    private void onInitComplete() {
        // Registers the default callback right after the lifecycle listener and before the
        // main-process startup work.
        PushSession.getInstance().registerDefaultCallback();
    }
}
