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

import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.splash.ui.SplashActivity;
import com.lannonex.assassin.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start logs the device in as a guest; a later start keeps that session. */
@RunWith(RobolectricTestRunner.class)
public class AccountGuestLoginTest {

    private SplashActivity start(Application app) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return splash;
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

        start(app);
        assertEquals(user.getAccid(), UserSession.getInstance().getCurrentUser().getAccid());
        assertEquals(1, received("/ucenter/login/deviceLogin").size());
    }
}
