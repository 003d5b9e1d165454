package com.dorvevex.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.adapter.dorvevex.DorvevexSdkInitializer;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.ICustomParams;
import com.xyz.sdk.ads.XYZAdConfig;
import com.xyz.sdk.ads.XYZAdSdk;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.mediation.MediationManager;
import com.xyz.sdk.mediation.config.Plan;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
    static final String APP_TYPE_ID = "100200";
    static ServerStandIn server;

    private DorvevexTestApp() {
    }

    static Application start() {
        server = ServerStandIn.start();
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (MediationManager.getInstance() == null) {
            // what the app's XyzAdInitializer does for the mediation SDK
            XYZAdSdk.preInit(app);
            XYZAdSdk.init(app, new XYZAdConfig.Builder()
                    .setDefaultConfigProvider(new DefaultSlotConfigProvider())
                    .setLinksProvider(new ServerUrls())
                    .setCustomParams(params())
                    .build());
        }
        if (app != CoreShadow.getInstance().getContext()) {
            rebind(app);
        }
        // the SDK's link list names the ad server
        await("ad server link", () -> CM.use(ILinksProvider.class).hzRequestUrl(app).startsWith("https://"));
        // what SdkInitManager runs for a plan of adtype "dorvevex" (once per process)
        new DorvevexSdkInitializer().initSdk(app, APP_ID);
        rebindSdk(app);
        server.clearReceived();
        return app;
    }

    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    /** Creates and shows a screen; finish() closes it after the test. */
    static <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller;
    }

    static Activity host() {
        return open(Activity.class, null).get();
    }

    /** Closes the screens the test opened, so no later test sees them in the app's activity stack. */
    static void finish() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the test
            }
        }
        OPEN.clear();
    }

    /** The params the app hands in: its app type id, the rest empty. */
    static ICustomParams params() {
        return (ICustomParams) Proxy.newProxyInstance(DorvevexTestApp.class.getClassLoader(),
                new Class[]{ICustomParams.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("appTypeId")) {
                        return APP_TYPE_ID;
                    }
                    if (type == String.class) {
                        return "";
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    if (type == long.class) {
                        return 0L;
                    }
                    return null;
                });
    }

    /**
     * Robolectric gives each test a new Application; the SDKs started once keep the first one, so
     * they are pointed at the current one, as if the process had started with it: the mediation
     * SDK's context and activity observer (as the mediation tests do), then this SDK's download
     * manager, notifier, video cache and package receiver.
     */
    private static void rebind(Application app) {
        try {
            Object impl = field(CoreShadow.class, "origin").get(CoreShadow.getInstance());
            field(impl.getClass(), "application").set(impl, app);
            app.registerActivityLifecycleCallbacks(
                    (Application.ActivityLifecycleCallbacks) CM.use(IActivityLifecycleObservable.class));
            com.tencent.klevin.ads.ad.KlevinAdContext.set(app);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void rebindSdk(Application app) {
        try {
            // the application this SDK was started with (or last pointed at)
            java.lang.reflect.Field started = field(AdManager.class, "appContext");
            if (started.get(AdManager.getInstance()) == app) {
                return;
            }
            started.set(AdManager.getInstance(), app);
            field(com.dorvevex.sdk.download.DownloadManager.class, "context")
                    .set(com.dorvevex.sdk.download.DownloadManager.onStart(), app);
            field(com.dorvevex.sdk.download.notify.DownloadNotifier.class, "appContext")
                    .set(com.dorvevex.sdk.download.notify.DownloadNotifier.getInstance(), app);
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
