/*
 * Holds public static callback objects that other components register so that app lifecycle,
 * identifier fetch, login, screen and emulator-check events turn into log uploads. Each callback
 * forwards straight to a static logger method, so the objects keep no state of their own. The only
 * shared state is in LogSpManager, whose boolean flags decide whether the OAID and emulator
 * callbacks send an extra open log.
 */
package com.xm.xmlog.util;

import android.app.Activity;

import com.xm.thirdsdk.ashum.ISmDeviceIdCallback;
import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.business.moke.IXMMokeCallBack;
import com.xm.xmcommon.business.shareIntall.IXMShareInstallLogUpload;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IEmulatorCheckCallback;
import com.xm.xmcommon.interfaces.IGoogleIdCallback;
import com.xm.xmcommon.interfaces.ILoginCallback;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.util.XMLogUtil;
import com.xm.xmlog.logger.ActivityLogger;
import com.xm.xmlog.logger.BrushLogger;
import com.xm.xmlog.logger.AppOnlineLogger;
import com.xm.xmlog.logger.EventLogger;
import com.xm.xmlog.logger.InstallLogger;
import com.xm.xmlog.logger.OpenLogger;
import com.xm.xmlog.logger.PageOnlineLogger;
import com.xm.xmlog.logger.PermissionLogger;
import com.xm.xmlog.manager.LogSpManager;

public class XMAppLogUtil {

    /**
     * app生命周期回调
     */
    public static XMActivityLifecycleMonitor.AppLifeCallback appLifeCallback = new XMActivityLifecycleMonitor.AppLifeCallback() {
        // Foreground sends an open log first and then permission info. Background sends an open
        // log tagged "background" and then flushes the activity, page-online and event logs.
        @Override
        public void onAppForeground(Activity activity) {
            // The activity can be null here, because tryTriggerAppForeground calls this method
            // with null.
            XMLogUtil.d("onAppForeground : " + (activity == null ? "null" : activity.getClass().getSimpleName()));
            OpenLogger.uploadOpenLog("0");
            AppOnlineLogger.onAppForeground();
            PermissionLogger.uploadPermissionLog();
        }

        @Override
        public void onAppBackground(Activity activity) {
            XMLogUtil.d("onAppBackground : " + activity.getClass().getSimpleName());
            OpenLogger.uploadOpenLog("0", "background");
            ActivityLogger.uploadAppActLog();
            AppOnlineLogger.onAppBackground();
            PageOnlineLogger.uploadOnlineLog();
            EventLogger.uploadAppEventLog();
        }

        @Override
        public void tryTriggerAppForeground() {
            // Replays the foreground path only when the monitor already reports the app in front.
            // It passes null because no Activity is available at this point.
            if (XMActivityLifecycleMonitor.isAppOnForeground()) {
                XMLogUtil.d("tryTriggerAppForeground");
                onAppForeground(null);
            }
        }
    };
    /**
     * 获取 oa id 回调
     */
    public static IOaidCallback oaidCallback = new IOaidCallback() {
        @Override
        public void onFetchSuccess() {
            // Makes the same install-log call as the SmDeviceId, Google id and attribution
            // callbacks; InstallLogger decides whether anything is actually sent.
            InstallLogger.uploadInstallLogIfNeed(true);
            // The key defaults to true when it was never stored, so the "2" open log goes out on
            // every OAID fetch unless other code has stored false.
            boolean needReport = LogSpManager.getInstance().getBoolean
                    ("key_open_log_need_again_report_oaid", true);
            if (needReport) {
                OpenLogger.uploadOpenLog("2");
            }
        }
    };
    /**
     * 登录回调：登录后检查刷子用户
     */
    public static ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void login() {
            BrushLogger.uploadLogIfBrushUser();
        }

        @Override
        public void autoLogin() {
            BrushLogger.uploadLogIfBrushUser();
        }

        @Override
        public void bindMobile() {
        }

        @Override
        public void bindWeiXin() {
        }

        @Override
        public void loginOut() {
        }

        @Override
        public void visitorLogin() {
            BrushLogger.uploadLogIfBrushUser();
        }
    };
    /**
     * install share 上报代理
     */
    public static IXMShareInstallLogUpload shareInstallLogUploadProxy = new IXMShareInstallLogUpload() {
        @Override
        public void uploadInstallLog(String canInstallData, String installData, UploadCallback callback) {
            InstallLogger.uploadShareInstallLog(canInstallData, installData, callback);
        }
    };
    /**
     * 获取 SmDeviceId 回调
     */
    public static ISmDeviceIdCallback smDeviceIdCallback = new ISmDeviceIdCallback() {
        @Override
        public void onFetchSuccess() {
            InstallLogger.uploadInstallLogIfNeed(true);
        }
    };
    /**
     * 获取 Google id 回调
     */
    public static IGoogleIdCallback googleIdCallback = new IGoogleIdCallback() {
        @Override
        public void onFetchSuccess() {
            InstallLogger.uploadInstallLogIfNeed(true);
        }
    };
    /**
     * 息屏唤醒代理
     */
    public static IXMMokeCallBack mokeCallBack = new IXMMokeCallBack() {
        @Override
        public void onScreenOff() {
            OpenLogger.uploadOpenLog("0", "screenOff");
        }

        @Override
        public void onScreenOn() {
            OpenLogger.uploadOpenLog("0", "screenOn");
        }
    };
    /**
     * 归因数据回调
     */
    public static IAttributionInfoCallback attributionInfoCallback = new IAttributionInfoCallback() {
        @Override
        public void onSuccess(String installAttributionData, String installAttributionMessage) {
            // The two attribution strings are not passed on; the upload is only tagged
            // "attribution_info". onFail triggers nothing.
            InstallLogger.uploadInstallLogIfNeed(true, "attribution_info");
        }

        @Override
        public void onFail() {
        }
    };

    /**
     * 模拟器检测回调，仅首次检测成功时补报一次
     */
    public static IEmulatorCheckCallback emulatorCheckCallback = new IEmulatorCheckCallback() {
        @Override
        public void onCheckSuccess() {
            // The key counts as true when absent. It is cleared before the upload, so the "3" open
            // log goes out at most once while the stored value stays false.
            boolean needReport = LogSpManager.getInstance().getBoolean
                    ("key_open_log_need_again_report_is_emulator", true);
            if (needReport) {
                LogSpManager.getInstance().putBoolean("key_open_log_need_again_report_is_emulator", false);
                OpenLogger.uploadOpenLog("3");
            }
        }
    };

}
