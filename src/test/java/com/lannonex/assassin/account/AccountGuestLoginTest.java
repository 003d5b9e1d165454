package com.lannonex.assassin.account;

import static com.lannonex.assassin.account.AccountTestRig.await;
import static com.lannonex.assassin.account.AccountTestRig.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.splash.ui.SplashActivity;
import com.lannonex.assassin.session.UserSession;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The first start logs the device in as a guest; a restarted app keeps that session and the game gets its user. */
@RunWith(RobolectricTestRunner.class)
public class AccountGuestLoginTest {

    private Intent start(Application app) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** The game the screen shows (the Egret runtime stand-in keeps itself on its view). */
    private static EgretNativeAndroid game(View view) {
        if (view.getTag() instanceof EgretNativeAndroid) {
            return (EgretNativeAndroid) view.getTag();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EgretNativeAndroid found = game(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void firstStartLogsTheDeviceInAndALaterStartReusesTheSession() throws Exception {
        Application app = AccountTestRig.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        start(app);
        User user = UserSession.getInstance().getCurrentUser();
        assertNotNull(user.getToken());
        assertTrue(UserSession.getInstance().isGuest());
        assertEquals(1, received("/ucenter/login/deviceLogin").size());

        // a restart: the session is made anew from the stored preferences
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start(app)).setup().get();
        assertEquals(user.getAccid(), UserSession.getInstance().getCurrentUser().getAccid());
        assertEquals(1, received("/ucenter/login/deviceLogin").size());
        EgretNativeAndroid[] game = new EgretNativeAndroid[1];
        await(() -> (game[0] = game(main.getWindow().getDecorView())) != null);
        game[0].callNative("jsToNative", "{\"method\":\"getUserInfo\",\"params\":\"{}\",\"callbackName\":\"onUser\"}");
        await(() -> game[0].receivedCalls().stream().anyMatch(c -> c.startsWith("onUser:")));
        String answer = game[0].receivedCalls().stream().filter(c -> c.startsWith("onUser:")).findFirst().get();
        assertEquals(user.getAccid(), new JSONObject(answer.substring(7)).getJSONObject("data").getString("accid"));
    }
}
