import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import com.lannonex.assassin.application.MopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.ServerStandIn;

/**
 * The start command (mvn -q test -Dtest=AppStart): starts the server stand-in, boots the app from
 * its manifest (the application, then the launcher), agrees to the privacy terms, passes the
 * permissions, and goes on to the main screen with the game loaded. It prints what each screen
 * shows and saves each as a PNG under target/appstart/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MopApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void start() throws Exception {
        ServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = (Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy terms (" + splash.getClass().getSimpleName() + ")", privacy.getWindow().getDecorView());
        View agree = privacy.findViewById(app.getResources().getIdentifier("flAgree", "id", app.getPackageName()));
        agree.performClick();
        System.out.println("-- the user agrees");

        Intent main = await(() -> shadowOf(splash).getNextStartedActivity());
        show("splash, resources loaded", splash.getWindow().getDecorView());

        Activity home = (Activity) Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main)
                .setup().get();
        await(() -> gameShown(home) ? Boolean.TRUE : null);
        show("main screen, the game loading (" + home.getClass().getSimpleName() + ")", home.getWindow().getDecorView());

        // the game script reports that it has loaded (what the Egret game sends through its bridge)
        EgretNativeAndroid game = findGame(home.getWindow().getDecorView());
        game.callNative("jsToNative", "{\"method\":\"hideGameResourceLayout\",\"params\":\"{}\",\"callbackName\":\"onLoaded\"}");
        idle();
        show("main screen with the game", home.getWindow().getDecorView());
    }

    private static EgretNativeAndroid findGame(View view) {
        if (view.getTag() instanceof EgretNativeAndroid) {
            return (EgretNativeAndroid) view.getTag();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EgretNativeAndroid found = findGame(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean gameShown(Activity home) {
        for (String text : texts(home.getWindow().getDecorView())) {
            if (text.startsWith("Egret game:")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the answer is there (network answers come from worker threads). */
    private static <T> T await(Callable<T> answer) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            T t = answer.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the app did not get there in time");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static int screens;

    private static void show(String title, View root) throws Exception {
        System.out.println("== " + title);
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/appstart");
            dir.mkdirs();
            File png = new File(dir, (++screens) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (" + png.getPath() + ")");
        }
    }

    /** The texts a user sees: every shown TextView's text, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace("\n", "\n   "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
