package com.lannonex.assassin.module.web.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.game.JsBridgeUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A web view whose pages call native objects by name. An object is added under a namespace with
 * addJavascriptObject; a page calls
 * {@code window._dsbridge.call("namespace.method", JSON.stringify({data: args, _dscbstub: "cb"}))},
 * which runs the object's public @JavascriptInterface method {@code method(Object, ResultCallback)}
 * with data; the answer goes back to the page as {@code cb(answer)}. Unknown methods are ignored.
 */
public class DWebView extends WebView {

    public static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public final class Bridge {
        @JavascriptInterface
        public String call(String name, String argJson) {
            return callNative(name, argJson);
        }
    }

    /** Runs one call from the page; returns "" (the answer comes through the callback). */
    String callNative(String name, String argJson) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        String namespace = dot < 0 ? "" : name.substring(0, dot);
        String methodName = name.substring(dot + 1);
        Object target = javascriptObjects.get(namespace);
        if (target == null) {
            return "";
        }
        Object data = null;
        String callbackName = null;
        try {
            JSONObject json = new JSONObject(argJson == null ? "{}" : argJson);
            data = json.has("data") ? json.optString("data") : null;
            callbackName = json.optString("_dscbstub", null);
        } catch (Exception e) {
            data = argJson;
        }
        try {
            Method method = target.getClass().getMethod(methodName, Object.class, ResultCallback.class);
            if (!JsBridgeUtil.isValidJsApiMethod(method)) {
                return "";
            }
            method.invoke(target, data, new PageCallback(callbackName));
        } catch (NoSuchMethodException e) {
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private final class PageCallback implements ResultCallback<Object> {
        private final String callbackName;

        PageCallback(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void onSuccess(Object data) {
            answer(data);
        }

        @Override
        public void onError(Object data) {
            answer(data);
        }

        @Override
        public void complete() {
            answer(null);
        }

        private void answer(Object data) {
            if (callbackName == null || callbackName.isEmpty()) {
                return;
            }
            final String script = callbackName + "(" + JSONObject.quote(data == null ? "" : String.valueOf(data)) + ")";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
