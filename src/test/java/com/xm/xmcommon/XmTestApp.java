package com.xm.xmcommon;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.interfaces.IXMCustomParams;
import com.xm.xmlog.XMLogManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.server.ServerStandIn;
import standin.server.XmEndpoints;

/**
 * Test helper: starts the xm libraries the way the app's AppInitializer does, on a fresh
 * library state (Robolectric keeps static singletons between tests), and waits for async work.
 */
public final class XmTestApp {

    public static final String APP_TYPE_ID = "100200";
    public static final String CLEAN_QID = "xmqid01";

    /** The user fields the app hands in (its CustomParams reads them from the session). */
    public static final class User implements IXMCustomParams {
        public volatile String accid;
        public volatile String token;

        @Override
        public Map<String, String> getExtraUserInfoMap() {
            Map<String, String> map = new HashMap<>();
            map.put("gamever", "7");
            return map;
        }

        @Override
        public String getLoginToken() {
            return token;
        }

        @Override
        public String getMobile() {
            return null;
        }

        @Override
        public String getMuid() {
            return accid == null ? null : "m" + accid;
        }

        @Override
        public String getSex() {
            return null;
        }

        @Override
        public String getRegisterTime() {
            return null;
        }

        @Override
        public String getBirthday() {
            return null;
        }

        @Override
        public String getAccid() {
            return accid;
        }

        @Override
        public String getUserType() {
            return "phone";
        }

        @Override
        public boolean isVisitor() {
            return accid == null;
        }

        @Override
        public String getPlatformId() {
            return "2";
        }
    }

    private XmTestApp() {
    }

    public static XMCommonConfig config(IXMCustomParams user) {
        return new XMCommonConfig.Builder()
                .setAppTypeId(APP_TYPE_ID)
                .setAppQid(CLEAN_QID)
                .setTest(false)
                .setCustomParams(user)
                .build();
    }

    /** preInit only, as the app does before the privacy agreement is stored. */
    public static Application preInit(IXMCustomParams user) {
        ServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        XMCommonManager.getInstance().preInit(app, config(user));
        return app;
    }

    /** The full start once the agreement is stored: preInit, init, then the log module. */
    public static Application start(IXMCustomParams user) {
        Application app = preInit(user);
        XMCommonManager.getInstance().init();
        XMLogManager.getInstance().init();
        return app;
    }

    /** Forgets the libraries' process state, as a new process would. */
    public static void newProcess() throws Exception {
        XmEndpoints.clear();
        set("com.xm.xmcommon.base.XMGlobal", "isSdkInit", false);
        set("com.xm.xmcommon.base.HistoryParamHandlerUtil", "isCoverInstall", false);
        for (String[] singleton : new String[][]{
                {"com.xm.xmcommon.business.storage.XMCommonSpManager", "mInstance"},
                {"com.xm.xmlog.manager.LogSpManager", "mInstance"},
                {"com.xm.xmcommon.manager.XMServiceManager", "mInstance"},
                {"com.xm.xmcommon.business.manager.AppHostLinkManager", "mInstance"},
                {"com.xm.xmcommon.business.manager.AppSrcqidManager", "manager"},
                {"com.xm.xmcommon.business.envcheck.AppEnvCheckManager", "manager"},
                {"com.xm.thirdsdk.amdid.XMOaidFlavor", "mInstance"},
                {"com.xm.xmlog.db.AppLogDbHelper", "mInstance"},
                {"com.xm.xmlog.db.AppActivityLogDao", "mInstance"},
                {"com.xm.xmlog.db.AppOnlineLogDao", "mInstance"},
                {"com.xm.xmlog.db.PageOnlineLogDao", "mInstance"},
                {"com.xm.xmlog.db.AppEventLogDao", "mInstance"},
                {"com.xm.xmlog.util.XMAppLogHandlerUtil", "sHandler"},
                {"com.xm.xmantiaddiction.manager.XMAntiAddictionSocketManager", "instance"},
                {"com.xm.xmcommon.business.socket.manager.XMWebSocketManager", "instance"},
                {"com.xm.xmcommon.util.XMAppHandlerUtil", "sMainHandler"},
        }) {
            set(singleton[0], singleton[1], null);
        }
        ((Map<?, ?>) get("com.xm.xmcommon.business.socket.manager.XMWebSocketManager", "socketInfoMap")).clear();
        ((Collection<?>) get(XMActivityLifecycleMonitor.class.getName(), "sCallbacks")).clear();
        set(XMActivityLifecycleMonitor.class.getName(), "sStartedCount", 0);
        set(XMActivityLifecycleMonitor.class.getName(), "sRegistered", false);
        set("com.xm.xmlog.logger.OpenLogger", "isColdStart", true);
        for (String logger : new String[]{"ActivityLogger.mIsUploading", "EventLogger.mIsUploading",
                "PageOnlineLogger.isUploading", "AppOnlineLogger.isUploading", "PermissionLogger.isUploading"}) {
            String[] p = logger.split("\\.");
            set("com.xm.xmlog.logger." + p[0], p[1], false);
        }
    }

    private static Field field(String className, String name) throws Exception {
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String className, String name) throws Exception {
        return field(className, name).get(null);
    }

    private static void set(String className, String name, Object value) throws Exception {
        field(className, name).set(null, value);
    }

    /** Runs the main looper and waits (real time, at most 10 s) until the condition holds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for a while so that late answers would show. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
