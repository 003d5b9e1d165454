package com.lannonex.assassin.appcore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveza.common.event.EventBus;
import com.lannonex.assassin.module.home.dialog.VirtualWarnDialog;
import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.PreferenceUtils;
import com.lannonex.assassin.util.SharedPrefs;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.AppEndpoints;
import standin.server.ServerStandIn;

/** What the app-start job tests share: the app as the user has it, waiting, and what screens show. */
final class AppCoreRig {

    static final String AGREEMENT = "com_lannonex_assassin_has_Accept_Agreement";

    private AppCoreRig() {
    }

    /** The app (MopApplication, made from the manifest), with the server stand-in up. */
    /** The screens a test started; the next test starts after they are closed. */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    static Application app() {
        for (ActivityController<? extends Activity> c : STARTED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen the test closed already
            }
        }
        STARTED.clear();
        ServerStandIn.start().clearReceived();
        Application app = RuntimeEnvironment.getApplication();
        AppEndpoints.clear();
        // what a fresh install starts from (these live in static fields across tests)
        ResManager.getInstance().clearVersion();
        EventBus.getInstance().deleteObservers();
        UserSession.getInstance().logout();
        PreferenceUtils.remove2("permission_deny");
        PreferenceUtils.remove2("KEY_CAN_LOAD_GAME_FAST");
        PreferenceUtils.remove2("KEY_NOT_VIRTUAL_INSTALL");
        VirtualWarnDialog.shown = false;
        return app;
    }

    /** The main screen, started as the splash starts it, once it shows the game. */
    static Activity mainWithGame(Application app) throws Exception {
        agreed(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity main = start(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        await(() -> game(main.getWindow().getDecorView()) != null);
        return main;
    }

    static void agreed(Application app) {
        SharedPrefs.putAppBoolean(app, AGREEMENT, true);
    }

    /** The launcher, started as the home screen starts it. */
    static Activity launch(Application app) throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        STARTED.add(c);
        return c.setup().get();
    }

    /** Sends the started screens to the background, as the home key does. */
    static void background() {
        for (ActivityController<? extends Activity> c : STARTED) {
            c.pause().stop();
        }
    }

    /** Answers the screen's permission request (code 2000) with "allow" for each permission. */
    static void allowPermissions(Activity activity) throws Exception {
        android.app.Activity a = activity;
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                await(() -> shadowOf(a).getLastRequestedPermission());
        shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // the system's permission screen was the activity started for it
        shadowOf(a).getNextStartedActivity();
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper until the answer is there (network answers come from worker threads). */
    static <T> T await(Callable<T> answer) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            T t = answer.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A user's tap: after a pause longer than the buttons' one-second guard against double taps. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        idle();
    }

    /** The requests the server got under a path, oldest first. */
    static int requests(String path) {
        return ServerStandIn.get().received(path).size();
    }

    static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).toString().contains(text)) {
                return d;
            }
        }
        return null;
    }

    static View byId(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    static View byId(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id",
                dialog.getContext().getPackageName()));
    }

    /** The game the screen shows (the Egret runtime stand-in keeps itself on its view). */
    static EgretNativeAndroid game(View view) {
        if (view.getTag() instanceof EgretNativeAndroid) {
            return (EgretNativeAndroid) view.getTag();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EgretNativeAndroid found = game(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
