package com.dorvevex.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.mediation.config.Plan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.ads.XyzAdInitializer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.server.ServerStandIn;

/**
 * Starts the app's ad SDK once per test JVM as the app does (XyzAdInitializer), with the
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
            XyzAdInitializer.preInit(app);
            XyzAdInitializer.init(app);
            SdkInitManager.initIfNoCache(Collections.singletonMap("dorvevex", APP_ID));
        }
        server.clearReceived();
        return (Application) AdManager.getInstance().getAppContext();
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
