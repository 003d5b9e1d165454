package com.dorvevex.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.adapter.dorvevex.DorvevexSdkInitializer;
import com.xyz.sdk.ads.ICustomParams;
import com.xyz.sdk.ads.XYZAdConfig;
import com.xyz.sdk.ads.XYZAdSdk;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.mediation.config.Plan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config.DefaultSlotConfigProvider;
import app.config.ServerUrls;
import okhttp3.mockwebserver.RecordedRequest;
import standin.server.ServerStandIn;

/**
 * Starts the app's ad SDK once per test JVM with the app's config (as XyzAdInitializer does), with the
 * "dorvevex" source started the way the engine starts it for a plan that names it, against the
 * server stand-in.
 */
final class DorvevexTestApp {
    static final String APP_ID = "dv-app";
    static ServerStandIn server;
    private static boolean started;

    private DorvevexTestApp() {
    }

    static Application start() {
        server = ServerStandIn.start();
        if (!started) {
            started = true;
            Application app = org.robolectric.RuntimeEnvironment.getApplication();
            // what the app's XyzAdInitializer does for the mediation SDK
            XYZAdSdk.preInit(app);
            XYZAdSdk.init(app, new XYZAdConfig.Builder()
                    .setDefaultConfigProvider(new DefaultSlotConfigProvider())
                    .setLinksProvider(new ServerUrls())
                    .setCustomParams(new TestParams())
                    .build());
            // the SDK's link list names the ad server
            await("ad server link", () -> CM.use(ILinksProvider.class).hzRequestUrl(app).startsWith("https://"));
            // what SdkInitManager runs for a plan of adtype "dorvevex" (once per process)
            new DorvevexSdkInitializer().initSdk(app, APP_ID);
        }
        server.clearReceived();
        Application current = org.robolectric.RuntimeEnvironment.getApplication();
        if (current != AdManager.getInstance().getAppContext()) {
            rebind(current);
        }
        return (Application) AdManager.getInstance().getAppContext();
    }

    /**
     * Robolectric gives each test a new Application; the SDKs started once keep the first one, so
     * they are pointed at the current one (and its package receiver registered on it), as if the
     * process had started with it.
     */
    private static void rebind(Application app) {
        try {
            Object shadow = field(com.xyz.sdk.ads.CoreShadow.class, "sInstance").get(null);
            Object impl = field(shadow.getClass(), "origin").get(shadow);
            field(impl.getClass(), "application").set(impl, app);
            field(com.dorvevex.sdk.download.DownloadManager.class, "context")
                    .set(com.dorvevex.sdk.download.DownloadManager.onStart(), app);
            com.dorvevex.sdk.v.AppContext.setContext(app);
            java.lang.reflect.Method register = AdManager.class.getDeclaredMethod("registerPackageReceiver",
                    android.content.Context.class);
            register.setAccessible(true);
            register.invoke(AdManager.getInstance(), app);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The user and device the app hands the ad SDK (its CustomParamsImpl waits for the app's start). */
    static final class TestParams implements ICustomParams {
        public String accId() { return "10001"; }
        public String appQid() { return "qid01"; }
        public String appSmallVer() { return "1.0.0"; }
        public String appSmallVerInt() { return "100"; }
        public String appTypeId() { return "dvtest"; }
        public String softName() { return "assassin"; }
        public String softType() { return "game"; }
        public String isTourist() { return "0"; }
        public String cleanAppQid() { return "qid01"; }
        public String userinfo() { return ""; }
        public String aaid() { return ""; }
        public String oaid() { return "oaid-test"; }
        public String userflag() { return ""; }
        public float lng() { return 0f; }
        public float lat() { return 0f; }
        public boolean useClientLocation() { return false; }
        public boolean lowGps() { return false; }
        public long lbsTime() { return 0L; }
        public String muid() { return ""; }
        public boolean canUseMacAddress() { return false; }
        public long cacheTimeForSafeExposure(String slotId) { return 0L; }
        public boolean isUseCacheFirst(String slotId, String materialStyle) { return false; }
    }

    /** The request context the engine fills for a "dorvevex" plan of the slot. */
    static RequestContext request(String slotType, String tagId) {
        Plan plan = Plan.create("dorvevex", slotType, slotType, APP_ID, tagId, 1, 0);
        SceneInfo scene = new SceneInfo();
        scene.setPgtype("dv_page");
        RequestContext rc = new RequestContext();
        rc.fill(plan, scene);
        return rc;
    }

    static final class Loaded<T> implements MaterialLoadCallback<T> {
        volatile List<T> materials;
        volatile LoadMaterialError error;

        @Override
        public void onMaterialsLoaded(List<T> loadedMaterials) {
            materials = loadedMaterials == null ? new ArrayList<T>() : loadedMaterials;
        }

        @Override
        public void onError(LoadMaterialError loadError) {
            error = loadError;
        }
    }

    static <T> Loaded<T> load(MaterialLoader<T> loader, RequestContext rc) {
        final Loaded<T> loaded = new Loaded<>();
        loader.loadMaterials(AdManager.getInstance().getAppContext(), rc, loaded);
        await("load of " + rc.tagId, () -> loaded.materials != null || loaded.error != null);
        return loaded;
    }

    static <T> T first(MaterialLoader<T> loader, RequestContext rc) {
        Loaded<T> loaded = load(loader, rc);
        if (loaded.materials == null || loaded.materials.isEmpty()) {
            fail("no material for " + rc.tagId + ": " + (loaded.error == null ? "empty" : loaded.error.toString()));
        }
        return loaded.materials.get(0);
    }

    /** Runs the main looper and waits (up to 10 s) for the condition. */
    static void await(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The tracking pings of one event the server received, for the ad. */
    static List<RecordedRequest> tracked(String event, String advId) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest r : server.received("/dorvevex/track/" + event)) {
            if (r.getPath().contains("adv=" + advId)) {
                out.add(r);
            }
        }
        return out;
    }

    static void awaitTracked(String event, String advId) {
        await(event + " ping of " + advId, () -> !tracked(event, advId).isEmpty());
    }
}
