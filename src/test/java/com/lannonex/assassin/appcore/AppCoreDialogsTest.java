package com.lannonex.assassin.appcore;

import static com.lannonex.assassin.appcore.AppCoreRig.await;
import static com.lannonex.assassin.appcore.AppCoreRig.byId;
import static com.lannonex.assassin.appcore.AppCoreRig.dialogShowing;
import static com.lannonex.assassin.appcore.AppCoreRig.idle;
import static com.lannonex.assassin.appcore.AppCoreRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.lannonex.assassin.R;
import com.lannonex.assassin.application.MopApplication;
import com.lannonex.assassin.module.home.dialog.RealNameAuthDialog;
import com.lannonex.assassin.module.home.dialog.RealNameAuthTipsDialog;
import com.lannonex.assassin.module.home.dialog.VirtualWarnDialog;
import com.lannonex.assassin.ui.ThrottledClickListener;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Dialogs: the CG video, the input-code dialog, the real-name dialog and its tips, no virtual-install warning on a normal install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MopApplication.class)
public class AppCoreDialogsTest {

    private static String call(String method, JSONObject params, String callback) throws Exception {
        return new JSONObject().put("method", method).put("params", params.toString())
                .put("callbackName", callback).toString();
    }

    private static boolean answered(EgretNativeAndroid game, String callback) {
        for (String c : game.receivedCalls()) {
            if (c.startsWith(callback + ":")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCgVideoPlaysAndCanBeSkipped() throws Exception {
        Application app = AppCoreRig.app();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.cg)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity main = AppCoreRig.mainWithGame(app);
        EgretNativeAndroid game = AppCoreRig.game(main.getWindow().getDecorView());

        game.callNative("jsToNative", call("playVideo", new JSONObject().put("videoUrl", "cg"), "onCg"));
        idle();
        Dialog cg = await(() -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && byId(d, "ivIgnoreVideo") != null) {
                    return d;
                }
            }
            return null;
        });
        tap(byId(cg, "ivIgnoreVideo"));
        assertFalse(cg.isShowing());
        await(() -> answered(game, "onCg"));

        // played to its end, the video closes by itself
        game.callNative("jsToNative", call("playVideo", new JSONObject().put("videoUrl", "cg"), "onCg2"));
        idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> answered(game, "onCg2"));
    }

    @Test
    public void theInputCodeDialogSendsItsCode() throws Exception {
        Activity main = AppCoreRig.mainWithGame(AppCoreRig.app());
        EgretNativeAndroid game = AppCoreRig.game(main.getWindow().getDecorView());
        game.callNative("jsToNative", call("showInputDialog", new JSONObject().put("hint", "请输入兑换码")
                .put("maxLength", "8").put("actionType", "1"), "onCode"));
        Dialog input = await(() -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && byId(d, "etInputCode") != null) {
                    return d;
                }
            }
            return null;
        });
        ((EditText) byId(input, "etInputCode")).setText("VIP2024");
        tap(byId(input, "tvInputCodeConfirm"));
        String answer = await(() -> {
            for (String c : game.receivedCalls()) {
                if (c.startsWith("onCode:") && c.contains("VIP2024") && c.contains("\"action\":\"1\"")) {
                    return c;
                }
            }
            return null;
        });
        assertTrue(answer.contains("\"status\":1"));
    }

    @Test
    public void theRealNameTipsLeadToTheDialogWhichChecksItsFields() throws Exception {
        Activity main = AppCoreRig.mainWithGame(AppCoreRig.app());
        final boolean[] chosen = new boolean[1];
        RealNameAuthTipsDialog tips = new RealNameAuthTipsDialog(main);
        tips.showTips(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(android.view.View v) {
                chosen[0] = true;
            }
        });
        tips.show();
        idle();
        assertNotNull(dialogShowing("根据国家规定"));
        tap(byId(tips, "flRealNameAuthTipsYes"));
        assertTrue(chosen[0]);

        RealNameAuthDialog auth = new RealNameAuthDialog(main);
        auth.buildView();
        auth.show();
        idle();
        // a blank name, then a blank card number: nothing is sent and the dialog stays
        tap(byId(auth, "flRealNameAuthConfirm"));
        ((EditText) byId(auth, "etRealNameAuthName")).setText("张三");
        tap(byId(auth, "flRealNameAuthConfirm"));
        assertTrue(auth.isShowing());
        assertEquals(0, AppCoreRig.requests("/anti-addiction/card-check"));
    }

    @Test
    public void aNormalInstallIsNotWarned() throws Exception {
        Activity main = AppCoreRig.mainWithGame(AppCoreRig.app());
        idle();
        assertNull(dialogShowing("非正常安装环境"));
        assertFalse(VirtualWarnDialog.shown);
    }
}
