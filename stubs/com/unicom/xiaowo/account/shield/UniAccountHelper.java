/*
 * Stand-in for China Unicom's one-click login SDK (UniAccountHelper; the carrier's gateway can't
 * be had). getLoginPhone reads the SIM's number (TelephonyManager) and answers it masked with an
 * access code; getLoginToken trades a live access code for a token made from the app id, the
 * number and the code. Answers are the SDK's JSON: resultCode 0 is success.
 */
package com.unicom.xiaowo.account.shield;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UniAccountHelper {

    private static final UniAccountHelper instance = new UniAccountHelper();

    private String appId;
    private final Map<String, String> numbers = new HashMap<>();

    public static UniAccountHelper getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        this.appId = appId;
    }

    public void setTimeout(int connectTimeout, int readTimeout, int totalTimeout) {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void getLoginPhone(Context context, ResultListener listener) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String line = tm == null ? null : tm.getLine1Number();
            if (appId == null) {
                listener.onResult(error(1, "not initialised"));
                return;
            }
            if (line == null || line.length() < 11) {
                listener.onResult(error(1, "no mobile number"));
                return;
            }
            String number = line.substring(line.length() - 11);
            String accessCode = Integer.toHexString((appId + number + System.nanoTime()).hashCode());
            numbers.put(accessCode, number);
            JSONObject data = new JSONObject().put("accessCode", accessCode)
                    .put("mobile", number.substring(0, 3) + "****" + number.substring(7));
            listener.onResult(new JSONObject().put("resultCode", "0").put("resultMsg", "success")
                    .put("resultData", data).toString());
        } catch (Exception e) {
            listener.onResult(error(1, String.valueOf(e)));
        }
    }

    public void getLoginToken(Context context, String accessCode, ResultListener listener) {
        String number = numbers.remove(accessCode);
        if (number == null) {
            listener.onResult(error(2, "accessCode invalid"));
            return;
        }
        try {
            String token = Base64.encodeToString((appId + ":" + number + ":" + accessCode).getBytes("UTF-8"),
                    Base64.NO_WRAP | Base64.URL_SAFE);
            listener.onResult(new JSONObject().put("resultCode", 0).put("resultMsg", "success")
                    .put("resultData", new JSONObject().put("access_token", token)).toString());
        } catch (Exception e) {
            listener.onResult(error(2, String.valueOf(e)));
        }
    }

    private static String error(int code, String msg) {
        return "{\"resultCode\":" + code + ",\"resultMsg\":" + JSONObject.quote(msg) + "}";
    }
}
