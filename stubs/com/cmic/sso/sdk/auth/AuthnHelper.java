/*
 * Stand-in for China Mobile's one-click login SDK (AuthnHelper; the carrier's gateway can't be
 * had). getNetworkType names the SIM's carrier (operatorType 1 mobile, 2 unicom, 3 telecom) and
 * the active network (networkType 0 none, 1 mobile data, 2 wifi); getPhoneInfo reads the SIM's
 * number (TelephonyManager); loginAuth opens the stand-in's authorisation page (LoginAuthActivity),
 * whose buttons answer: 103000 with a token made from the app id and the number, 200060 "other
 * way", 200020 cancel. Without a number the calls answer the SDK's error codes.
 */
package com.cmic.sso.sdk.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.activity.LoginAuthActivity;

import org.json.JSONObject;

public class AuthnHelper {

    private static AuthnHelper instance;

    private Context context;
    private AuthThemeConfig themeConfig;
    private String number;
    private TokenListener pendingListener;
    private int pendingCode;
    private String pendingAppId;

    private AuthnHelper(Context context) {
        this.context = context;
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context.getApplicationContext());
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static void setDebugMode(boolean debug) {
    }

    public void SMSAuthOn(boolean on) {
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        this.themeConfig = config;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    @SuppressLint("MissingPermission")
    public JSONObject getNetworkType(Context context) {
        JSONObject json = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sim = tm == null ? "" : tm.getSimOperator();
            String operator = "";
            if (sim != null && sim.matches("4600[02478]")) {
                operator = "1";
            } else if (sim != null && sim.matches("4600[169]")) {
                operator = "2";
            } else if (sim != null && sim.matches("460(03|05|11)")) {
                operator = "3";
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            String network = "0";
            if (info != null && info.isConnected()) {
                network = info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
            }
            json.put("operatorType", operator).put("networkType", operator.isEmpty() ? "" : network);
        } catch (Exception ignored) {
        }
        return json;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void getPhoneInfo(String appId, String appKey, long timeout, TokenListener listener, int requestCode) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String line = tm == null ? null : tm.getLine1Number();
            if (line == null || line.length() < 11) {
                number = null;
                listener.onGetTokenComplete(requestCode, result("200048", "no SIM number"));
                return;
            }
            number = line.substring(line.length() - 11);
            listener.onGetTokenComplete(requestCode, result("103000", "success")
                    .put("securityphone", number.substring(0, 3) + "****" + number.substring(7)));
        } catch (Exception e) {
            listener.onGetTokenComplete(requestCode, result("200025", String.valueOf(e)));
        }
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        if (number == null) {
            listener.onGetTokenComplete(requestCode, result("200023", "number not pre-fetched"));
            return;
        }
        pendingListener = listener;
        pendingCode = requestCode;
        pendingAppId = appId;
        Intent intent = new Intent(context, LoginAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(LoginAuthActivity.EXTRA_NUMBER, number.substring(0, 3) + "****" + number.substring(7));
        context.startActivity(intent);
    }

    /**
     * The stand-in page's answer: "103000" login, "200060" other way, "200020" cancel.
     */
    public void onAuthPageResult(String resultCode) {
        TokenListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        try {
            JSONObject json = result(resultCode, "");
            if ("103000".equals(resultCode)) {
                json.put("token", Base64.encodeToString((pendingAppId + ":" + number + ":" + System.currentTimeMillis())
                        .getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE));
                number = null;
            }
            listener.onGetTokenComplete(pendingCode, json);
        } catch (Exception e) {
            listener.onGetTokenComplete(pendingCode, null);
        }
    }

    public void quitAuthActivity() {
        LoginAuthActivity page = LoginAuthActivity.current;
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
    }

    private static JSONObject result(String code, String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code).put("desc", desc);
        } catch (Exception ignored) {
        }
        return json;
    }
}
