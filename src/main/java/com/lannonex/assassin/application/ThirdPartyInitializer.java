/*
 * Sets up the app's third-party services at startup through the single entry initAll. It runs the
 * steps in a fixed sequence: toast and core setup, the XMCommon and logging SDKs, activity
 * tracking, the Wx platform config, ShareInstall, player library preload, branch setup, Stetho,
 * and finally Bugly crash reporting. Each private helper takes its settings from string resources,
 * BuildConfig, saved preferences or the user manager. The class itself keeps no state between
 * calls.
 */
package com.lannonex.assassin.application;

import android.app.Application;
import android.content.Context;
import android.shadow.branch.BranchInitializer;
import android.shadow.branch.ijk.loader.IjkLibraryLoader;

import com.facebook.stetho.Stetho;
import com.renveza.common.base.ActivityLifecycleTracker;
import com.renveza.common.toast.ToastManager;
import com.lannonex.assassin.BuildConfig;
import com.lannonex.assassin.R;
import com.lannonex.assassin.common.params.UserParams;
import com.lannonex.assassin.common.net.NetConfig;
import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppQid;
import com.lannonex.assassin.util.AppUtils;
import com.sh.sdk.shareinstall.ShareInstall;
import com.tencent.bugly.crashreport.CrashReport;
import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmlog.XMLogManager;

import net.jalvavan.easttv.thirdplatform.ThirdPlatformConfig;
import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;

public class ThirdPartyInitializer {

    public static void initAll(Application application) {
        ToastManager.init();
        CoreInitializer.initialize(application);
        initXmCommon(application);
        initRenvezaBase(application);
        initWxPlatform(application, BuildConfig.DEBUG);
        ShareInstall.getInstance().init(application);
        IjkLibraryLoader.preload(application);
        BranchInitializer.init(application);
        initStetho(application);
        initBugly(application);

    }

    /**
     * Any exception during Bugly setup is caught and ignored, so it never propagates out of
     * initAll.
     */
    private static void initBugly(Application application) {
        try {
            String channel = AppQid.getQid(application);
            Context context = application.getApplicationContext();
            String packageName = context.getPackageName();
            String processName = AppUtils.readProcessCmdline(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Uploads are enabled only for the main process, meaning the process name read from
            // the cmdline equals the package name or could not be read (null). A secondary process
            // named like package:remote gets false.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            CrashReport.initCrashReport(application, application.getString(R.string.bugly_appid), BuildConfig.DEBUG);
            CrashReport.setAppVersion(application, BuildConfig.VERSION_NAME);

            // A user id is attached only when someone is logged in; otherwise reports carry no id.
            if (UserManager.getInstance().isLoggedIn()) {
                CrashReport.setUserId(UserManager.getInstance().getAccid());
            }
            CrashReport.setAppChannel(application, channel);
        } catch (Exception e) {
        }
    }

    private static void initStetho(Application application) {
        // BuildConfig.DEBUG is false in this build, so Stetho is not started here.
        if (BuildConfig.DEBUG) {
            Stetho.initializeWithDefaults(application);
        }
    }

    private static void initXmCommon(Application application) {
        Context context = application.getApplicationContext();
        // The agreement flag defaults to false when it was never saved. It is passed on as
        // privacy-policy consent.
        boolean hasAcceptAgreement = AppPrefs.getBoolean(context, "com_lannonex_assassin_has_Accept_Agreement", false);
        XMCommonConfig xmCommonConfig = new XMCommonConfig.Builder()
                .setAppTypeId(context.getString(R.string.app_type_id))
                .setAppQid(AppQid.getCleanQid())
                .setTest(false)
                .setAgreePrivacyPolicy(hasAcceptAgreement)
                .setSmOrganization(context.getString(R.string.sm_anti_fraud))
                .setCustomParams(new UserParams())
                .build();
        XMCommonManager.getInstance().init(application, xmCommonConfig);
        XMLogManager.getInstance().init(application);
    }

    private static void initRenvezaBase(Application application) {
        ActivityLifecycleTracker.register(application);
    }

    private static void initWxPlatform(Application application, boolean debugModel) {
        // The Wx app id and secret come from string resources, and the debug flag is the
        // BuildConfig.DEBUG value passed in by initAll.
        ThirdPlatformConfig builder = ThirdPlatformConfig.create();
        ((ThirdPlatformConfig) builder.setAppKey("").setWxAppId(application.getString(R.string.wx_app_id)).setWxAppSecret(application.getString(R.string.wx_app_secret))).setDebug(debugModel);
        // The shared NetConfig instance is handed to the platform manager together with the built
        // config.
        ThirdPlatformManager.init(builder, NetConfig.getInstance());
    }
}
