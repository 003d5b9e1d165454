/*
 * Stand-in for China Telecom's one-click login SDK (CtAuth; the carrier's gateway can't be had).
 * requestPreLogin reads the SIM's number (TelephonyManager) and answers an access code that
 * expires in an hour; openAuthActivity shows the host's page (AuthActivity) whose login button
 * answers the access code with an auth code made from the app id and the number, its "other way"
 * link 80201 and its back button 80200. Answers are the SDK's JSON: result 0 is success.
 */
package cn.com.chinatelecom.account.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

public class CtAuth {

    private static final CtAuth instance = new CtAuth();

    private Context context;
    private String appId;
    private String number;
    private String accessCode;
    private ResultListener authListener;
    private AuthPageConfig pageConfig;

    public static CtAuth getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appSecret, boolean debug) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void requestPreLogin(Object setting, ResultListener listener) {
        try {
            TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String line = tm == null ? null : tm.getLine1Number();
            if (line == null || line.length() < 11) {
                listener.onResult("{\"result\":-8001,\"msg\":\"no SIM number\"}");
                return;
            }
            number = line.substring(line.length() - 11);
            accessCode = Integer.toHexString((appId + number + System.nanoTime()).hashCode());
            JSONObject data = new JSONObject().put("accessCode", accessCode)
                    .put("number", number.substring(0, 3) + "****" + number.substring(7))
                    .put("expiredTime", System.currentTimeMillis() / 1000 + 3600);
            listener.onResult(new JSONObject().put("result", 0).put("msg", "success").put("data", data).toString());
        } catch (Exception e) {
            listener.onResult("{\"result\":-8002,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    public void openAuthActivity(Context context, AuthPageConfig config, AuthViewConfig viewConfig, ResultListener listener) {
        if (accessCode == null) {
            listener.onResult("{\"result\":-8003,\"msg\":\"pre-login not done\"}");
            return;
        }
        authListener = listener;
        pageConfig = config;
        context.startActivity(new Intent(context, AuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public AuthPageConfig getPageConfig() {
        return pageConfig;
    }

    public String getMaskedNumber() {
        return number == null ? "" : number.substring(0, 3) + "****" + number.substring(7);
    }

    /**
     * The page's answer: 0 login, 80201 other way, 80200 cancel.
     */
    public void onAuthPageResult(int result) {
        ResultListener listener = authListener;
        authListener = null;
        if (listener == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject().put("result", result);
            if (result == 0) {
                json.put("data", new JSONObject().put("accessCode", accessCode)
                        .put("authCode", Integer.toHexString((appId + ":" + number).hashCode())));
                accessCode = null;
            }
            listener.onResult(json.toString());
        } catch (Exception e) {
            listener.onResult("{\"result\":-8002}");
        }
    }

    public void finishAuthActivity() {
        AuthActivity page = AuthActivity.a();
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
    }
}
