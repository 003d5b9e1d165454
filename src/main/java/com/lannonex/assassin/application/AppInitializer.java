/*
 * Runs the app's one-time startup sequence on the main process. It first hands off to
 * CoreInitializer for the shared context and identity, then sets up the common SDK, the player,
 * the foreground tracking, the third-party login platform, install attribution, the player library
 * check, debug inspection and crash reporting. The order matters: XMCommon has to be
 * pre-initialized before the player module reads its app type id and context. The full XMCommon,
 * log and push setup only runs once the stored agreement flag is true.
 */
package com.lannonex.assassin.application;

import android.app.Application;
import android.content.Context;

import com.facebook.stetho.Stetho;
import app.player.PlayerModule;
import app.player.library.IjkLibraryInstaller;
import com.renveza.common.base.ForegroundTracker;
import com.renveza.common.toast.ToastServiceHook;
import com.lannonex.assassin.AppConfig;
import com.lannonex.assassin.R;
import com.lannonex.assassin.core.params.CustomParams;
import com.lannonex.assassin.common.net.OkHttpRequester;
import com.lannonex.assassin.push.AppPushManager;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.AppIdentity;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.SharedPrefs;
import com.sh.sdk.shareinstall.ShareInstall;
import com.tencent.bugly.crashreport.CrashReport;
import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmlog.XMLogManager;

import net.jalvavan.easttv.thirdplatform.SdkConfig;
import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;

public class AppInitializer {

    public static void initialize(Application application) {

        // Must run first: it fills AppContext and initializes the qid that initXMCommon later
        // reads through AppIdentity.getCleanQid.
        CoreInitializer.initialize(application);

        // Resets the persisted app status at every cold start, before any module reads it.
        AppPrefs.clearAppStatus();
        ToastServiceHook.installServiceHook();

        // Always pre-initializes XMCommon. The calls that need user consent are gated inside the
        // method.
        initXMCommon(application);

        // After initXMCommon: the ad SDK's link table and params read XMCommon's app type id and
        // context.
        PlayerModule.init(application);

        initBaseLibrary(application);

        initWechat(application, AppConfig.DEBUG);

        ShareInstall.getInstance().init(application);

        IjkLibraryInstaller.refreshIfOutdated(application);

        // Has an effect only when AppConfig.DEBUG is true.
        initStetho(application);

        // Runs last, so that UserSession and the channel lookup can rely on the modules set up
        // above.
        initCrashReport(application);

    }

    /**
     * Initializes crash reporting with the app id from resources, the version name, the channel,
     * and the account id when a user is logged in.
     */
    private static void initCrashReport(Application application) {
        // Any exception thrown here is swallowed, so a failure in crash-report setup never stops
        // startup; the app simply runs without some or all of these settings.
        try {
            String channel = AppIdentity.resolveChannel(application);
            Context context = application.getApplicationContext();
            String packageName = context.getPackageName();
            String processName = DeviceUtils.readProcessCmdline(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setUploadProcess(processName == null || processName.equals(packageName));

            CrashReport.initCrashReport(application, application.getString(R.string.bugly_appid),
                    false);
            CrashReport.setAppVersion(application, AppConfig.VERSION_NAME);

            // The user id is attached only for a logged-in session; anonymous sessions report
            // without one.
            if (UserSession.getInstance().isLoggedIn()) {
                CrashReport.setUserId(UserSession.getInstance().getAccid());
            }
            CrashReport.setAppChannel(application, channel);
        } catch (Exception ignored) {

        }


    }


    private static void initBaseLibrary(Application application) {
        ForegroundTracker.register(application);
    }


    /**
     * Stetho is installed only in debug builds.
     */
    private static void initStetho(Application application) {
        if (AppConfig.DEBUG) {
            Stetho.initializeWithDefaults(application);
        }
    }


    private static void initXMCommon(Application application) {
        Context context = application.getApplicationContext();
        // The agreement flag defaults to false, so on a first launch only preInit runs and the
        // init calls below wait until the flag has been stored as true.
        boolean hasAcceptAgreement = SharedPrefs.getAppBoolean(context,
                "com_lannonex_assassin_has_Accept_Agreement",
                false);

        // The config carries the app type id from resources, the cleaned qid and CustomParams, and
        // setTest(false) pins it to production.
        XMCommonConfig config = new XMCommonConfig.Builder()
                .setAppTypeId(context.getString(R.string.app_type_id))
                .setAppQid(AppIdentity.getCleanQid())
                .setTest(false)
                .setCustomParams(new CustomParams())
                .build();
        XMCommonManager.getInstance().preInit(application, config);
        // Only after the user has accepted the agreement do the full XMCommon init, log init and
        // push init run. MopApplication.initPush also calls AppPushManager.init on its own.
        if (hasAcceptAgreement) {
            XMCommonManager.getInstance().init();
            XMLogManager.getInstance().init();

            AppPushManager.init(application);
        }
    }


    private static void initWechat(Application application, final boolean debug) {
        // Configures the shared SdkConfig singleton with an empty universal link, the app id and
        // secret from resources and the debug flag, then registers it with OkHttpRequester as the
        // network layer.
        SdkConfig config = SdkConfig.getInstance();
        ((SdkConfig) config.setUniversalLink("")
                .setWxAppId(application.getString(R.string.wx_app_id))
                .setWxAppSecret(application.getString(R.string.wx_app_secret)))
                .setDebug(debug);
        ThirdPlatformManager.init(config, OkHttpRequester.getInstance());
    }


}
