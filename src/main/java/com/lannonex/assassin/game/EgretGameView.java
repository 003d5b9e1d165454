/*
 * Connects an Egret native game view to the app's JsApi in both directions. Script messages
 * arriving on the "jsToNative" external interface are parsed as JSON into a method name, params
 * and callback name. They are dispatched by reflection to a matching JsApi method, and that
 * method's result goes back through callExternalInterface under the callback name. Native events
 * travel the other way: the view observes the shared EventBus, turns selected message codes into
 * small JSON strings and pushes them to the game. Script messages reach handleTsMessage only after
 * registerExternalInterfaces has run, and releaseResources, reached through destroy, detaches the
 * observer and tears down the JsApi.
 */
package com.lannonex.assassin.game;

import android.app.Activity;
import android.text.TextUtils;

import com.renveza.common.event.EventBus;
import com.renveza.common.event.model.EventMessage;
import com.renveza.common.util.LogUtil;
import com.lannonex.assassin.antiaddiction.RealNameService;
import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.module.web.helper.DWebViewJsApi;
import com.lannonex.assassin.module.web.helper.JsApi;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

public class EgretGameView extends EgretNativeAndroid implements Observer {

    private static final String EVENT_NATIVE_TO_TS = "LG:game:interact:nativeToTs";
    private static final String EVENT_TS_TO_NATIVE = "LG:game:interact:tsToNative";

    private JsApi jsApi;

    /**
     * Maps a script-facing method name to its reflected JsApi Method so repeated calls skip
     * getMethod; only invokeJsApi fills it.
     */
    private Map<String, Method> methodCache = new HashMap<>();

    public EgretGameView(Activity context) {
        super(context);
        jsApi = new JsApi(context);
        EventBus.getInstance().deleteObserver(this);
        // From here until releaseResources deletes this observer, update receives each message
        // posted on the bus.
        EventBus.getInstance().addObserver(this);
    }

    public void requestGameUserInfo() {
        if (jsApi == null) {
            return;
        }
        // A request made before JsApi reports its script load complete is dropped, not queued for
        // later.
        if (!jsApi.isCompleteLoadJs()) {
            return;
        }
        try {
            // The same string serves as both the interface name and the payload.
            callExternalInterface("getGameUserInfo", "getGameUserInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendEventType(String eventType) {
        // The event type is inserted as a JSON string value, so sendEventType("2") sends
        // {"eventType":"2"}.
        sendEventToGame("{\"eventType\":\"" + eventType + "\"}");
    }

    protected void releaseResources() {
        EventBus.getInstance().deleteObserver(this);
        if (jsApi != null) {
            jsApi.onLocalDestroy();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!(arg instanceof EventMessage)) {
            return;
        }
        EventMessage eventMessage = (EventMessage) arg;
        // Only four codes are forwarded and any other code is ignored; codes 18, 19 and 20 become
        // event types "1", "2" and "3", so a code 19 message reaches the game as
        // {"eventType":"2"}.
        switch (eventMessage.getCode()) {
            case 18:
                sendEventType("1");
                break;
            case 19:
                sendEventType("2");
                break;
            case 20:
                sendEventType("3");
                break;
            case 26002:
                // String concatenation turns null data into the text "null" rather than failing.
                sendGTCidToGame("" + eventMessage.getData());
                break;
        }
    }

    public void setCallBackListener(DWebViewJsApi.JsApiCallback onCallBackListener) {
        if (jsApi != null) {
            jsApi.setOnCallBackListener(onCallBackListener);
        }
    }

    public void registerExternalInterfaces() {

        this.setExternalInterface("jsToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // A message arriving while jsApi is null is dropped, so the script gets no
                // callback.
                if (jsApi == null) {
                    return;
                }
                handleTsMessage(message);
            }
        });

        this.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Both error hooks log under their own tag and pass the raw message unchanged to
                // RealNameService.
                LogUtil.log("LG:game:interact:tsToNativejs@onError", message);
                RealNameService.getInstance().reportError(message);
            }
        });

        this.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                LogUtil.log("LG:game:interact:tsToNativejs@onJSError", message);
                RealNameService.getInstance().reportError(message);
            }
        });
    }

    private void sendGTCidToGame(String id) {
        try {
            // An id of abc is sent as {"gtcid":"abc"} to the game interface nativeSendGTCidToGame.
            String message = "{\"gtcid\":\"" + id + "\"}";
            LogUtil.log("nativeSendGTCidToGame", message);
            this.callExternalInterface("nativeSendGTCidToGame", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON such as {"method":"m","params":"p","callbackName":"cb"}; an empty or null
     * string is ignored, and malformed JSON is logged and swallowed.
     */
    public void handleTsMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        LogUtil.log(EVENT_TS_TO_NATIVE, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string for an absent key, so a message without "method"
            // ends in invokeJsApi's early return; a nested "params" object is passed on as its
            // JSON text.
            String methodName = jsonObject.optString("method");
            String params = jsonObject.optString("params");
            String callbackName = jsonObject.optString("callbackName");
            invokeJsApi(methodName, params, callbackName);
        } catch (Exception e) {
            LogUtil.log(EVENT_TS_TO_NATIVE, "error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void sendEventToGame(String data) {
        try {
            LogUtil.log("nativeSendEventToGame", data);
            callExternalInterface("nativeSendEventToGame", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destroy(EgretGameView egretGameView) {
        // Null-tolerant so callers can tear down a view that was never created.
        if (null != egretGameView) {
            egretGameView.releaseResources();
        }
    }

    /**
     * Looks up a public JsApi method with the signature (Object, ResultCallback) by name. Names
     * are cached only after they pass JsBridgeUtil.isValidJsApiMethod, so a name that fails is
     * looked up again on every call.
     */
    protected void invokeJsApi(final String methodName, String params, final String callbackName) {
        // An empty method name dispatches nothing and sends no callback to the script.
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        try {
            if (methodCache == null) {
                methodCache = new HashMap<>();
            }
            Method method = methodCache.get(methodName);
            if (method == null) {
                // getMethod finds only public methods, inherited ones included, whose parameters
                // are exactly (Object, ResultCallback); a missing name throws into the outer
                // catch, which logs it and sends no callback.
                method = jsApi.getClass().getMethod(methodName, Object.class, ResultCallback.class);
                if (!JsBridgeUtil.isValidJsApiMethod(method)) {
                    return;
                }
                methodCache.put(methodName, method);
            }
            method.setAccessible(true);
            // The params string is handed to the Object parameter as is, so each JsApi method
            // parses its own argument.
            method.invoke(jsApi, params, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // Success, error and complete all send through sendResult, so the script
                    // receives the same payload shape whichever path the JsApi method takes.
                    sendResult(data, false);
                }

                @Override
                public void onError(Object data) {
                    sendResult(data, true);
                }

                @Override
                public void complete() {
                    sendResult(null, true);
                }

                private void sendResult(Object data, final boolean isError) {
                    try {
                        String strData;
                        // Strings are forwarded unchanged; any other result object is sent as its
                        // toString text.
                        if (data instanceof String) {
                            strData = (String) data;
                        } else {
                            strData = data.toString();
                        }
                        LogUtil.log(EVENT_NATIVE_TO_TS, "method:" + methodName + "-->" + strData);
                        // The result is logged even when no callback name was given, which makes
                        // such calls fire-and-forget.
                        if (TextUtils.isEmpty(callbackName)) {
                            return;
                        }
                        EgretGameView.this.callExternalInterface(callbackName, strData);
                    } catch (Exception e) {
                        LogUtil.log(EVENT_NATIVE_TO_TS, "error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.log(EVENT_NATIVE_TO_TS, "Method:" + "error:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
