package com.lannonex.assassin.appcore;

import static com.lannonex.assassin.appcore.AppCoreRig.await;
import static com.lannonex.assassin.appcore.AppCoreRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renveza.common.event.EventBus;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import com.lannonex.assassin.application.MopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.server.AppEndpoints;

/** Game to native: the game's "jsToNative" runs JsApi methods; bus events reach the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MopApplication.class)
public class AppCoreGameBridgeTest {

    private static String call(String method, JSONObject params, String callback) throws Exception {
        return new JSONObject().put("method", method).put("params", params.toString())
                .put("callbackName", callback).toString();
    }

    private static String last(EgretNativeAndroid game, String name) {
        List<String> calls = game.receivedCalls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(name + ":")) {
                return calls.get(i).substring(name.length() + 1);
            }
        }
        return null;
    }

    @Test
    public void aJsApiMethodRunsAndItsAnswerGoesBackUnderTheCallbackName() throws Exception {
        Activity main = AppCoreRig.mainWithGame(AppCoreRig.app());
        EgretNativeAndroid game = AppCoreRig.game(main.getWindow().getDecorView());
        game.callNative("jsToNative", call("h5SetCacheData",
                new JSONObject().put("cache_key", "level").put("cache_value", "12"), "onSaved"));
        game.callNative("jsToNative", call("h5GetCacheData", new JSONObject().put("cache_key", "level"), "onRead"));
        idle();
        assertEquals(1, new JSONObject(last(game, "onSaved")).getInt("status"));
        JSONObject read = new JSONObject(last(game, "onRead"));
        assertEquals(1, read.getInt("status"));
        assertEquals("12", read.getString("data"));

        // a key the page never set is an error answer, not a crash
        game.callNative("jsToNative", call("h5GetCacheData", new JSONObject(), "onMissing"));
        idle();
        assertTrue(new JSONObject(last(game, "onMissing")).getInt("status") < 0);
    }

    @Test
    public void busEventsReachTheGameAsEventTypes() throws Exception {
        Activity main = AppCoreRig.mainWithGame(AppCoreRig.app());
        EgretNativeAndroid game = AppCoreRig.game(main.getWindow().getDecorView());
        EventBus.getInstance().post(18);
        EventBus.getInstance().post(19);
        EventBus.getInstance().post(20);
        idle();
        List<String> calls = game.receivedCalls();
        assertTrue(calls.contains("nativeSendEventToGame:{\"eventType\":\"1\"}"));
        assertTrue(calls.contains("nativeSendEventToGame:{\"eventType\":\"2\"}"));
        assertTrue(calls.contains("nativeSendEventToGame:{\"eventType\":\"3\"}"));
    }

    @Test
    public void anUnknownMethodIsIgnoredAndScriptErrorsAreReported() throws Exception {
        Activity main = AppCoreRig.mainWithGame(AppCoreRig.app());
        EgretNativeAndroid game = AppCoreRig.game(main.getWindow().getDecorView());
        int before = game.receivedCalls().size();
        game.callNative("jsToNative", call("noSuchMethod", new JSONObject(), "onNothing"));
        game.callNative("jsToNative", "not json");
        idle();
        assertEquals(before, game.receivedCalls().size());

        game.callNative("@onJSError", "TypeError: x is undefined");
        await(() -> AppEndpoints.errors().contains("TypeError: x is undefined"));
    }

    @Test
    public void theCommonParamsTellWhetherTheAppHasBeenInTheBackground() throws Exception {
        Activity main = AppCoreRig.mainWithGame(AppCoreRig.app());
        EgretNativeAndroid game = AppCoreRig.game(main.getWindow().getDecorView());
        game.callNative("jsToNative", call("getCommonParams", new JSONObject(), "onFresh"));
        game.callNative("jsToNative", call("applicationState", new JSONObject(), "onState"));
        idle();
        assertTrue(last(game, "onFresh"), last(game, "onFresh").contains("\"currentAppStatus\":\"0\""));

        AppCoreRig.background();
        await(() -> last(game, "onState") != null);
        game.callNative("jsToNative", call("getCommonParams", new JSONObject(), "onBack"));
        idle();
        assertTrue(last(game, "onBack"), last(game, "onBack").contains("\"currentAppStatus\":\"1\""));
    }
}
