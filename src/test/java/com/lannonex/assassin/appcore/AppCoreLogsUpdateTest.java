package com.lannonex.assassin.appcore;

import static com.lannonex.assassin.appcore.AppCoreRig.await;
import static com.lannonex.assassin.appcore.AppCoreRig.dialogShowing;
import static com.xm.xmantiaddiction.XmAntiAddictionTest.idFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.lannonex.assassin.application.MopApplication;
import com.lannonex.assassin.gamelog.db.GameLogStore;
import com.xm.xmcommon.XMCommonManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import standin.server.AppEndpoints;
import standin.server.FoundationEndpoints;
import standin.server.XmEndpoints;

/** Logs, real name and update: game logs are uploaded; real-name goes through anti-addiction; a newer app shows the update, whose APK goes to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MopApplication.class)
public class AppCoreLogsUpdateTest {

    @Test
    public void theGamesLogsAreStoredThenUploadedAndDropped() throws Exception {
        Application app = AppCoreRig.app();
        Activity main = AppCoreRig.mainWithGame(app);
        EgretNativeAndroid game = AppCoreRig.game(main.getWindow().getDecorView());
        game.callNative("jsToNative", new JSONObject().put("method", "gameLogPassReport")
                .put("params", new JSONObject().put("passReport", "level 3 passed").toString())
                .put("callbackName", "onLog").toString());
        JSONObject uploaded = await(() -> {
            for (JSONObject body : AppEndpoints.gameLogs()) {
                if (body.toString().contains("level 3 passed")) {
                    return body;
                }
            }
            return null;
        });
        JSONArray logs = uploaded.getJSONArray("content");
        assertTrue(logs.length() >= 1);
        assertTrue(uploaded.has("param"));
        // the server took them: the store keeps none of them
        await(() -> GameLogStore.getInstance(app).getLogs().getJSONArray("content").length() == 0);
    }

    private static String answer(EgretNativeAndroid game, String callback) {
        for (String c : game.receivedCalls()) {
            if (c.startsWith(callback + ":")) {
                return c.substring(callback.length() + 1);
            }
        }
        return null;
    }

    @Test
    public void realNameFromTheGameGoesThroughAntiAddictionAndAMinorsLimitReachesTheGame() throws Exception {
        Application app = AppCoreRig.app();
        XmEndpoints.setMinorDailySeconds(0);
        try {
            // the libraries' full init, as after the agreement
            AppCoreRig.agreed(app);
            XMCommonManager.getInstance().init();
            Activity main = AppCoreRig.mainWithGame(app);
            EgretNativeAndroid game = AppCoreRig.game(main.getWindow().getDecorView());
            // the game asks once the guest is in, logged in to the anti-addiction socket
            await(() -> XmEndpoints.socketFrames().contains("10005") ? Boolean.TRUE : null);
            game.callNative("jsToNative", new JSONObject().put("method", "preventAddiction")
                    .put("params", "{}").put("callbackName", "onLimit").toString());
            game.callNative("jsToNative", new JSONObject().put("method", "realNameAuth")
                    .put("params", new JSONObject().put("name", "李小明").put("cardCode", idFor("20150601")).toString())
                    .put("callbackName", "onAuth").toString());
            JSONObject auth = new JSONObject(await(() -> answer(game, "onAuth")));
            assertEquals(1, auth.getInt("status"));
            // the anti-addiction library's verdict: a minor with no play time left ("2")
            assertEquals("2", auth.getJSONObject("data").getString("status"));
            // a minor with no play time left: the game is told
            JSONObject limit = new JSONObject(await(() -> answer(game, "onLimit")));
            assertEquals(1, limit.getInt("status"));
        } finally {
            XmEndpoints.setMinorDailySeconds(3600);
        }
    }

    @Test
    public void aNewerAppOnTheServerShowsTheUpdateDialog() throws Exception {
        Application app = AppCoreRig.app();
        AppCoreRig.agreed(app);
        // the full init gives the requests the app's version (after the agreement)
        XMCommonManager.getInstance().init();
        AppEndpoints.setAppVersion("3.9.0");
        AppEndpoints.setGameVersion("1");
        Activity main = AppCoreRig.start(new android.content.Intent(app,
                com.lannonex.assassin.module.home.ui.MainActivity.class));
        Dialog update = await(() -> dialogShowing("3.9.0"));
        // loading waits for the user's answer: no game yet
        assertEquals(null, AppCoreRig.game(main.getWindow().getDecorView()));

        // "update": the APK comes down and the installer finds it through the app's provider
        byte[] apk = "assassin 3.9.0 apk".getBytes(StandardCharsets.UTF_8);
        FoundationEndpoints.publish("/app/assassin-3.9.0.apk", apk);
        AppCoreRig.tap(AppCoreRig.byId(update, "btn_update_ok"));
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("assassin-3.9.0.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
