/*
 * Stand-in for the Getui one-click login SDK (com.g.gysdk.GYManager; the carriers' gateways it
 * talks to can't be had). init gives the device a gyuid made from the package and the Android id;
 * ePreLogin reads the SIM's number and carrier (TelephonyManager) and keeps it masked (a failed
 * pre-login leaves no number, only the carrier's terms);
 * eAccountLogin shows the masked number and carrier on the host's screen and, when its login
 * button is pressed and the host's click listener lets it through, answers a token made from the
 * gyuid, the number and the time. Without a number the calls fail with the SDK's error JSON.
 */
package com.g.gysdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;

import org.json.JSONObject;

public class GYManager {

    public static final int CODE_SUCCESS = 30000;
    public static final int CODE_FAILED = 30001;
    public static final int ERROR_NOT_INIT = -20100;
    public static final int ERROR_NO_NUMBER = -20200;
    public static final int ERROR_NO_PRELOGIN = -20300;

    private static final GYManager instance = new GYManager();

    private Context context;
    private String gyuid;
    private String number;
    private GyPreloginResult preLoginResult = new GyPreloginResult(null, null, null, null);

    public static GYManager getInstance() {
        return instance;
    }

    public void init(Context context, String channel, GyCallBack callBack) {
        this.context = context.getApplicationContext();
        String androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        gyuid = Integer.toHexString((this.context.getPackageName() + ":" + androidId + ":" + channel).hashCode());
        callBack.onSuccess(new GYResponse(gyuid, CODE_SUCCESS, "{\"gyuid\":\"" + gyuid + "\"}"));
    }

    public boolean isPreLoginResultValid() {
        return preLoginResult.isValid();
    }

    public GyPreloginResult getPreLoginResult() {
        return preLoginResult;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void ePreLogin(int timeout, GyCallBack callBack) {
        if (context == null) {
            callBack.onFailed(error(ERROR_NOT_INIT, "not initialised"));
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line = null;
        String operator = null;
        try {
            line = tm.getLine1Number();
            operator = tm.getSimOperator();
        } catch (Exception ignored) {
        }
        String name;
        String url;
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            name = "中国联通认证服务条款";
            url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html";
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            name = "中国电信天翼账号服务条款";
            url = "https://e.189.cn/sdk/agreement/detail.do";
        } else {
            name = "中国移动认证服务条款";
            url = "https://wap.cmpassport.com/resources/html/contract.html";
        }
        if (line == null || line.length() < 11) {
            preLoginResult = new GyPreloginResult(operator, null, name, url);
            callBack.onFailed(error(ERROR_NO_NUMBER, "no mobile number"));
            return;
        }
        number = line.substring(line.length() - 11);
        String masked = number.substring(0, 3) + "****" + number.substring(7);
        preLoginResult = new GyPreloginResult(operator, masked, name, url);
        callBack.onSuccess(new GYResponse(gyuid, CODE_SUCCESS, "{\"number\":\"" + masked + "\"}"));
    }

    public void eAccountLogin(final EloginActivityParam param, int timeout, final GyCallBack callBack) {
        if (!preLoginResult.isValid()) {
            callBack.onFailed(error(ERROR_NO_PRELOGIN, "pre-login not done"));
            return;
        }
        param.numberTextview.setText(preLoginResult.getNumber());
        if (param.sloganTextview != null) {
            param.sloganTextview.setText(preLoginResult.getPrivacyName().substring(0, 4) + "提供认证服务");
        }
        param.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (param.loginOnClickListener != null) {
                        param.loginOnClickListener.onClick(v);
                    }
                } catch (Exception e) {
                    if (param.uiErrorListener != null) {
                        param.uiErrorListener.onError(e.getMessage());
                    }
                    return;
                }
                try {
                    long expiredTime = System.currentTimeMillis() + 2 * 60 * 1000;
                    String token = Base64.encodeToString((gyuid + ":" + number + ":" + expiredTime).getBytes("UTF-8"),
                            Base64.NO_WRAP | Base64.URL_SAFE);
                    JSONObject data = new JSONObject().put("token", token).put("expiredTime", expiredTime);
                    callBack.onSuccess(new GYResponse(gyuid, CODE_SUCCESS, new JSONObject().put("data", data).toString()));
                } catch (Exception e) {
                    callBack.onFailed(error(CODE_FAILED, String.valueOf(e)));
                }
            }
        });
    }

    private GYResponse error(int errorCode, String msg) {
        return new GYResponse(gyuid, CODE_FAILED, "{\"errorCode\":" + errorCode + ",\"msg\":\"" + msg + "\"}");
    }
}
