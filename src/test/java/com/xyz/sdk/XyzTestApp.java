package com.xyz.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lannonex.assassin.application.AppInitializer;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.CoreShadowImpl;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.mediation.MediationManager;
import com.xyz.sdk.mediation.config.PollingCache;
import com.xyz.sdk.mediation.config.PollingScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.AdEndpoints;
import standin.server.ServerStandIn;

/**
 * Test helper: starts the app once per test JVM as MopApplication does (AppInitializer, whose
 * PlayerStartup and PlayerModule start the ad SDK with the app's links, params and fallback slot
 * plans), lets the process-wide SDK state follow each test's application, and waits for the
 * async work.
 */
final class XyzTestApp {

    private static ActivityController<Activity> host;

    private XyzTestApp() {
    }

    /** Closes the test's host activity, so no later test sees it in the app's activity stack. */
    static void finish() {
        if (host != null) {
            host.pause().stop().destroy();
            host = null;
        }
    }

    /** Starts the SDK (once) and brings an activity to the front, which polls the config. */
    static Activity start() throws Exception {
        ServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        if (MediationManager.getInstance() == null) {
            // the app's start (MopApplication.onCreate): CoreInitializer's PlayerStartup, then
            // AppInitializer's xm libraries, whose params the requests carry, then its PlayerModule
            AppInitializer.initialize(app);
        }
        if (app != CoreShadow.getInstance().getContext()) {
            // Robolectric makes an application per test, the SDK holds one per process: point the
            // SDK's context and activity observer at this test's application.
            Field origin = CoreShadow.class.getDeclaredField("origin");
            origin.setAccessible(true);
            Field application = CoreShadowImpl.class.getDeclaredField("application");
            application.setAccessible(true);
            application.set(origin.get(CoreShadow.getInstance()), app);
            Object observer = CM.use(IActivityLifecycleObservable.class);
            app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) observer);
            // the Klevin SDK (stand-in) also keeps the context it was started with
            com.tencent.klevin.ads.ad.KlevinAdContext.set(app);
        }
        host = Robolectric.buildActivity(Activity.class).setup();
        await("config polled", () -> PollingCache.getInstance().getJsonExtras() != null
                && PollingCache.getInstance().getJsonExtras().length() > 0);
        return host.get();
    }

    /** Polls the config again (after a test changed the server's slots) and waits for it. */
    static void repoll() throws Exception {
        long before = PollingCache.getInstance().getStartTime();
        Thread.sleep(5);
        PollingScheduler.getInstance().poll();
        await("config polled again", () -> PollingCache.getInstance().getStartTime() != before);
    }

    static void restoreServer() throws Exception {
        AdEndpoints.resetSlots();
        repoll();
    }

    /** The next activity the SDK (or a stand-in) started. */
    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates and shows the ad screen the intent names. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(screen, intent).setup();
    }

    /** Whether an activity start waits to be taken (it stays queued for nextStartedActivity). */
    static boolean hasStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** Watches the ad screen the SDK started to the end (the reward comes after the play), then closes it. */
    static Intent watchAdScreen() throws Exception {
        Intent screen = nextStartedActivity();
        if (screen == null) {
            throw new AssertionError("no ad screen started; showing: "
                    + com.xyz.sdk.core.mediation.source.BaseRewardVideoMaterial.sIsRewardVideoShowing);
        }
        ActivityController<Activity> ad = open(screen);
        settle(1500);
        ad.pause().stop().destroy();
        settle(50);
        return screen;
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            settle(20);
        }
    }

    /** Runs the main looper for the given (virtual and real) time, letting network replies land. */
    static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
