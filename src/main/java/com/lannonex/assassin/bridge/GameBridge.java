/*
 * Connects the game runtime and the native JsApi in both directions. After registerCallbacks, each
 * jsToNative message is parsed as JSON with method, params and callbackName. The named JsApi
 * method is then found by reflection, checked by BridgeUtils, cached by name and invoked with a
 * LoadCallback. That callback hands the result and callbackName to the inherited b. While
 * observing, EventBus updates of types 18 to 20 become events sent to the game. releaseBridge, or
 * the static destroy, stops observation and calls JsApi's onLocalDestroy.
 */
package com.lannonex.assassin.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.renveza.common.event.EventBus;
import com.renveza.common.event.model.BusEvent;
import com.renveza.common.utils.Logger;
import com.lannonex.assassin.module.resdownload.api.ResourceApi;
import com.lannonex.assassin.module.web.callback.LoadCallback;
import com.lannonex.assassin.module.web.helper.DWebViewJsApi;
import com.lannonex.assassin.module.web.helper.JsApi;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

/**
 * 类描述： - 桥接管理类
 */


public class GameBridge extends org.egret.a.a implements Observer {

    /**
     * These are log tags: tsToNative marks incoming script messages and failures, and nativeToTs
     * marks results going back.
     */
    private static final String EVENT_TS_TO_NATIVE = "LG:game:interact:tsToNative";
    private static final String EVENT_NATIVE_TO_TS = "LG:game:interact:nativeToTs";

    private JsApi jsApi;

    /**
     * Keyed by method name only; methods that pass the check stay cached for the life of this
     * bridge.
     */
    private Map<String, Method> methodCache = new HashMap<>();

    public GameBridge(Activity activity) {
        super(activity);
        jsApi = new JsApi(activity);
        EventBus.getInstance().deleteObserver(this);
        // From here on, update receives bus events until releaseBridge removes this observer.
        EventBus.getInstance().addObserver(this);
    }

    public void setCallBackListener(DWebViewJsApi.JsApiListenerAdapter callBackListener) {
        if (jsApi != null) {
            jsApi.setOnCallBackListener(callBackListener);
        }
    }

    /**
     * 请求游戏用户信息
     */
    public void requestGameUserInfo() {
        try {
            // Exceptions from the inherited call are printed, not rethrown.
            b("getGameUserInfo", "getGameUserInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendGameEvent(String event) {
        // The event value is inserted as is; for example, "1" produces {"eventType":"1"}.
        sendEventToGame("{\"eventType\":\"" + event + "\"}");
    }

    public void sendEventToGame(String event) {
        try {
            Logger.log("nativeSendEventToGame", event);
            b("nativeSendEventToGame", event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerCallbacks() {
        // Messages arriving on the jsToNative channel are dispatched through handleJsMessage, but
        // only while a JsApi exists.
        a("jsToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (jsApi == null) {
                    return;
                }
                handleJsMessage(message);
            }
        });
        a("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Both error channels are handled the same way: logged under the tsToNative tag
                // and forwarded to ResourceApi.reportError.
                Logger.log("LG:game:interact:tsToNative" + "js@onError", message);
                ResourceApi.getInstance().reportError(message);
            }
        });
        a("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Logger.log("LG:game:interact:tsToNative" + "js@onJSError", message);
                ResourceApi.getInstance().reportError(message);
            }
        });

    }

    public void handleJsMessage(String message) {
        // Null or empty messages are dropped before logging.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Logger.log(EVENT_TS_TO_NATIVE, message);

        try {
            JSONObject JSMessage = new JSONObject(message);
            // optString returns an empty string for a missing key, so a message without a method
            // is ignored by invokeJsMethod. For example,
            // {"method":"foo","params":"{}","callbackName":"cb"} leads to invokeJsMethod("foo",
            // "{}", "cb"). Malformed JSON is logged by the catch below.
            String methodName = JSMessage.optString("method");
            String params = JSMessage.optString("params");
            String callname = JSMessage.optString("callbackName");
            invokeJsMethod(methodName, params, callname);

        } catch (Exception e) {
            Logger.log(EVENT_TS_TO_NATIVE, "error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    protected void invokeJsMethod(final String methodName, String params, final String callbackName) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        try {
            /**
             * 方法缓存
             */
            if (methodCache == null) {
                // The map is recreated if null, so the lookup below never works on a missing map.
                methodCache = new HashMap<>();
            }

            Method method = methodCache.get(methodName);
            if (method == null) {
                // getMethod finds only public methods with exactly the parameter types (Object,
                // LoadCallback). When no such method exists it throws NoSuchMethodException, which
                // the outer catch logs.
                method = jsApi.getClass().getMethod(methodName, new Class[]{Object.class, LoadCallback.class});
                // A method that fails the check makes this call return silently and is not cached,
                // so the lookup repeats each time that name is requested.
                if (!BridgeUtils.isValidJsInterface(method)) {
                    return;
                }
                methodCache.put(methodName, method);
            }

            method.setAccessible(true);
            // params arrives as a String in the Object parameter. Every outcome reported to the
            // LoadCallback goes through handleResult.
            method.invoke(jsApi, params, new LoadCallback() {
                @Override
                public void onLoadSuccess(Object result) {
                    handleResult(result, true);

                }

                @Override
                public void onLoadStart() {
                    handleResult(null, true);
                }

                @Override
                public void onLoadFailure(Object result) {
                    handleResult(result, false);
                }


                // Strings pass through unchanged and other objects go through toString; any
                // exception here is logged and swallowed.
                private void handleResult(Object result, boolean isSuccess) {
                    try {
                        String results;
                        if (result instanceof String) {
                            results = (String) result;
                        } else {
                            results = result.toString();
                        }
                        Logger.log(EVENT_NATIVE_TO_TS, "method:" + methodName + "-->" + results);
                        // Without a callbackName the result is only logged and not sent back.
                        if (TextUtils.isEmpty(callbackName)) {
                            return;
                        }
                        // The result goes to the inherited b together with the callback name
                        // supplied by the script.
                        GameBridge.this.b(callbackName, results);
                    } catch (Exception e) {
                        Logger.log(EVENT_NATIVE_TO_TS, "error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Logger.log(EVENT_NATIVE_TO_TS, "Method:" + "error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    protected void releaseBridge() {
        // Bus updates are stopped before JsApi is told to clean up.
        EventBus.getInstance().deleteObserver(this);
        if (jsApi != null) {
            jsApi.onLocalDestroy();
        }
    }

    /**
     * A null-tolerant static wrapper around releaseBridge.
     */
    public static void destroy(GameBridge gameBridge) {
        if (gameBridge != null) {
            gameBridge.releaseBridge();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any argument that is not a BusEvent is ignored.
        if (!(arg instanceof BusEvent)) {
            return;
        }
        BusEvent busEvent = (BusEvent) arg;
        // Bus types 18, 19 and 20 become game events "1", "2" and "3"; for example, type 19 sends
        // {"eventType":"2"}. All other types are ignored.
        switch (busEvent.getType()) {
            case 18:
                sendGameEvent("1");
                break;
            case 19:
                sendGameEvent("2");
                break;
            case 20:
                sendGameEvent("3");
                break;
            default:
                break;
        }
    }
}
