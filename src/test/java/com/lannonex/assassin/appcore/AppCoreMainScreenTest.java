package com.lannonex.assassin.appcore;

import static com.lannonex.assassin.appcore.AppCoreRig.await;
import static com.lannonex.assassin.appcore.AppCoreRig.byId;
import static com.lannonex.assassin.appcore.AppCoreRig.idle;
import static com.lannonex.assassin.appcore.AppCoreRig.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lannonex.assassin.module.home.ui.GameLayout;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.PreferenceUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import com.lannonex.assassin.application.MopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Main screen: GameLayout hosts the Egret game; the guest user is fetched; back, wake-ups, permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MopApplication.class)
public class AppCoreMainScreenTest {

    @Test
    public void theGameRunsInGameLayoutForTheFetchedGuest() throws Exception {
        Application app = AppCoreRig.app();
        Activity main = AppCoreRig.mainWithGame(app);

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(1, requests("/ucenter/login/deviceLoginV2"));
        GameLayout gameLayout = (GameLayout) byId(main, "glMainGame");
        EgretNativeAndroid game = AppCoreRig.game(gameLayout);
        assertNotNull(game);
        assertTrue(game.isRunning());
        // the loading cover stays until the game says it has loaded (bus 23)
        View cover = byId(main, "slMainLoad");
        assertEquals(View.VISIBLE, cover.getVisibility());
        game.callNative("jsToNative", "{\"method\":\"hideGameResourceLayout\",\"params\":\"{}\",\"callbackName\":\"cb\"}");
        idle();
        assertEquals(View.GONE, cover.getVisibility());

    }

    @Test
    public void backPutsTheGameBehindAndKeepsIt() throws Exception {
        Application app = AppCoreRig.app();
        Activity main = AppCoreRig.mainWithGame(app);
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        assertTrue(AppCoreRig.game(main.getWindow().getDecorView()).isRunning());
    }

    @Test
    public void aPausedGameStaysPausedWhenItsLayoutLeavesTheWindow() throws Exception {
        Application app = AppCoreRig.app();
        Activity main = AppCoreRig.mainWithGame(app);
        GameLayout gameLayout = (GameLayout) byId(main, "glMainGame");
        EgretNativeAndroid game = AppCoreRig.game(gameLayout);
        // as the main screen does when it pauses; the game pauses a second later
        gameLayout.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(game.isRunning());
        ((ViewGroup) gameLayout.getParent()).removeView(gameLayout);
        idle();
        assertFalse(game.isRunning());
    }

    @Test
    public void aDeniedPhonePermissionIsNotAskedAgainAndLoadingGoesOn() throws Exception {
        Application app = AppCoreRig.app();
        Activity main = AppCoreRig.mainWithGame(app);
        org.robolectric.Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        int checks = requests("/config/version-info");
        main.onRequestPermissionsResult(2000, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> requests("/config/version-info") > checks);
        assertTrue(PreferenceUtils.getBoolean2("permission_deny", false));
    }

    @Test
    public void aWakeUpIntentReachesTheMainScreen() throws Exception {
        Application app = AppCoreRig.app();
        Activity main = AppCoreRig.mainWithGame(app);
        PreferenceUtils.putString2("KEY_SHARE_INSTALL_JSON", "{\"stale\":\"1\"}");
        Intent wake = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("assassin://open?invite=42"));
        java.lang.reflect.Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, wake);
        idle();
        assertEquals(wake, main.getIntent());
        // the share-install wake-up data of an earlier start is dropped
        assertEquals("", PreferenceUtils.getString2("KEY_SHARE_INSTALL_JSON", "x"));
    }
}
