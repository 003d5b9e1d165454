package com.lannonex.assassin.appcore;

import static com.lannonex.assassin.appcore.AppCoreRig.await;
import static com.lannonex.assassin.appcore.AppCoreRig.byId;
import static com.lannonex.assassin.appcore.AppCoreRig.dialogShowing;
import static com.lannonex.assassin.appcore.AppCoreRig.idle;
import static com.lannonex.assassin.appcore.AppCoreRig.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.lannonex.assassin.application.MopApplication;
import com.lannonex.assassin.util.SharedPrefs;
import com.xm.xmcommon.base.XMGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start: the application initialises the libraries; the splash asks for the privacy terms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MopApplication.class)
public class AppCoreStartTest {

    @Test
    public void agreeingStoresTheFlagRunsTheFullInitAndGoesOn() throws Exception {
        Application app = AppCoreRig.app();
        assertTrue(app instanceof MopApplication);
        Activity splash = AppCoreRig.launch(app);
        idle();
        Dialog terms = dialogShowing("用户协议与隐私政策");
        assertNotNull(terms);
        assertEquals(0, requests("/config/version-info"));

        AppCoreRig.tap(byId(terms, "flAgree"));
        // the splash asks for the permissions it needs; the user allows them
        AppCoreRig.allowPermissions(splash);
        await(() -> requests("/config/version-info") > 0);
        // the ad SDK, started with the application, polls its config
        await(() -> requests("/advertisement-cloud-api/data/adv.data") > 0);
        assertTrue(SharedPrefs.getAppBoolean(app, AppCoreRig.AGREEMENT, false));
        assertTrue(XMGlobal.isSdkInit());
        assertFalse(terms.isShowing());
        // then on to the main screen
        assertNotNull(await(() -> shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void refusingKeepsTheAppFromGoingOn() throws Exception {
        Application app = AppCoreRig.app();
        Activity splash = AppCoreRig.launch(app);
        idle();
        AppCoreRig.tap(byId(dialogShowing("用户协议与隐私政策"), "tv_disagree"));
        Dialog notice = dialogShowing("需要同意用户协议与隐私政策");
        assertNotNull(notice);
        assertFalse(SharedPrefs.getAppBoolean(app, AppCoreRig.AGREEMENT, false));

        AppCoreRig.tap(byId(notice, "tv_confirm"));
        assertTrue(splash.isFinishing());
        assertEquals(0, requests("/config/version-info"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anAgreedAppGoesStraightOn() throws Exception {
        Application app = AppCoreRig.app();
        AppCoreRig.agreed(app);
        Activity splash = AppCoreRig.launch(app);
        idle();
        assertNull(dialogShowing("用户协议与隐私政策"));
        AppCoreRig.allowPermissions(splash);
        await(() -> requests("/config/version-info") > 0);
    }
}
