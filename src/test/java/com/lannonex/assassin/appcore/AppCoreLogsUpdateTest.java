package com.lannonex.assassin.appcore;

import static com.lannonex.assassin.appcore.AppCoreRig.await;
import static com.lannonex.assassin.appcore.AppCoreRig.dialogShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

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

import standin.server.AppEndpoints;

/** Logs and update: the game's logs are stored and uploaded; a newer app on the server shows the update. */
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
        await(() -> dialogShowing("3.9.0"));
        // loading waits for the user's answer: no game yet
        assertEquals(null, AppCoreRig.game(main.getWindow().getDecorView()));
    }
}
