/*
 * Runs the UniAccountHelper login flow through AuthProvider, but shows the app's own
 * UnicomLoginAuthActivity as the confirmation page. preLogin fetches an access code and phone
 * number; a non-empty accessCode is what marks pre-login as done. startAuthActivity hands the
 * number and authCallback to the page through AuthConfigHolder. When the page reports consent,
 * authCallback exchanges the access code for a token. Each token failure starts a background
 * preLogin(true).
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.callback.AuthCallback;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtils;
import com.sh.sdk.shareinstall.autologin.business.util.ThreadUtils;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

public class UnicomLoginHelper implements AuthProvider {

    private UniAccountHelper accountHelper;
    private Context context;
    private String appId = "";
    private String appKey = "";
    /**
     * Doubles as the pre-login state: non-empty means ready. It is cleared on pre-login failure
     * and at the start of every token exchange.
     */
    private String accessCode = "";
    /**
     * Overwritten only when a pre-login response carries resultData; shown to the page and
     * returned alongside the token.
     */
    private String mobile = "";
    private PreGetNumberListener preGetNumberListener;

    private AvoidPwdLoginListener loginListener;

    public void init(final Context context, final String appId, final String appKey, UnicomAuthThemeConfigModel configModel) {
        UnicomLoginHelper.this.context = context;
        UnicomLoginHelper.this.appId = appId;
        UnicomLoginHelper.this.appKey = appKey;
        accountHelper = UniAccountHelper.getInstance();
        // SDK initialisation runs on a background thread, so init returns before accountHelper is
        // ready.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                accountHelper.init(context, appId, appKey);
            }
        });
        AuthConfigHolder.getInstance().setThemeConfig(configModel);
    }

    @Override
    public void preLogin(final boolean isAutoLogin) {
        EventReporter.report(context, "3", "10001");
        accountHelper.setTimeout(5000, 5000, 10000);
        accountHelper.getLoginPhone(context, new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.optString("resultCode");
                    String data = jsonObject.optString("resultData");
                    // The code and number are read before resultCode is checked, so a failed
                    // response can still update mobile; accessCode is cleared below on failure.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject resultData = new JSONObject(data);
                        accessCode = resultData.optString("accessCode");
                        mobile = resultData.optString("mobile");
                    }
                    // Any resultCode other than "0" is a failure; the login listener hears about
                    // it only when the user is waiting in login.
                    if (!CommonUtils.isEqual("0", resultCode)) {
                        notifyPreGetNumberError("unicom prelogin faild: " + jsonObject.optString("resultMsg"), resultCode);
                        if (!isAutoLogin) {
                            notifyLoginTokenFailed(resultCode, "unicom prelogin faild: " + jsonObject.optString("resultMsg"));
                        }
                        accessCode = "";
                        return;
                    }
                    notifyPreGetNumberSuccess();
                    if (!isAutoLogin) {
                        startAuthActivity();
                    }
                } catch (Exception e) {
                    notifyPreGetNumberError("unicom prelogin faild:" + e.toString(), "");
                    if (!isAutoLogin) {
                        notifyLoginTokenFailed("1002", "unicom prelogin faild:" + e.toString());
                    }
                    accessCode = "";
                }

            }
        });
    }

    @Override
    public void login(Activity activity) {
        preGetNumberListener = null;
        // Readiness is judged by accessCode alone, since this helper keeps no separate success
        // flag.
        if (TextUtils.isEmpty(accessCode)) {
            preLogin(false);
            return;
        }
        startAuthActivity();
    }

    /**
     * mobile and the callback are stored in the holder before the page starts.
     * FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
     */
    public void startAuthActivity() {
        AuthConfigHolder.getInstance().setMobile(mobile);
        AuthConfigHolder.getInstance().setAuthCallback(authCallback);
        Intent intent = new Intent(context, UnicomLoginAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        EventReporter.report(context, "3", "10003");
    }

    public void setLoginListener(AvoidPwdLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void setPreGetNumberListener(PreGetNumberListener listener) {
        this.preGetNumberListener = listener;
    }

    /**
     * Only operatorType "3" is acted on; confirmations or cancellations carrying any other type
     * are ignored.
     */
    private AuthCallback authCallback = new AuthCallback() {
        @Override
        public void onAuthSuccess(String operatorType) {

            if ("3".equals(operatorType)) {
                accountHelper.getLoginToken(context, accessCode, new ResultListener() {
                    @Override
                    public void onResult(String result) {
                        String msg = "";
                        try {
                            // Cleared before parsing so an access code is never exchanged twice,
                            // whatever the result.
                            accessCode = "";
                            JSONObject resultObj = new JSONObject(result);
                            int resultCode = resultObj.optInt("resultCode");
                            if (resultCode != 0) {
                                msg = "unicom prelogin faild: " + resultObj.optString("resultMsg");
                                notifyLoginTokenFailed("" + resultCode, msg);
                                return;
                            }

                            JSONObject resultData = resultObj.optJSONObject("resultData");
                            if (resultData == null) {
                                msg = "unicom prelogin faild: resultData is null";
                                notifyLoginTokenFailed("" + resultCode, msg);
                                return;
                            }

                            // An empty "access_token" counts as failure; since resultCode is 0
                            // here, the error code reported is "0".
                            String token = resultData.optString("access_token");
                            if (TextUtils.isEmpty(token)) {
                                msg = "unicom prelogin faild: loginAccessToken is null";
                                notifyLoginTokenFailed("" + resultCode, msg);
                                return;
                            }
                            notifyLoginTokenSuccess(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = "unicom prelogin faild:" + e.toString();
                            notifyLoginTokenFailed("1002", msg);
                        }
                    }
                });
            }
        }

        @Override
        public void onAuthCancel(String operatorType) {
            if ("3".equals(operatorType)) {
                // A user cancel is reported with error code "1001".
                notifyLoginTokenFailed("1001", "unicom prelogin faild: 用户取消授权");
            }
        }
    };

    private void notifyPreGetNumberSuccess() {
        if (preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberSuccess(mobile);
        }
        EventReporter.report(context, "3", "10002", "0");
    }

    private void notifyPreGetNumberError(String msg, String sign) {
        if (preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberError(msg);
        }
        EventReporter.report(context, "3", "10002", "1", sign);
    }

    private void notifyLoginTokenSuccess(String token) {
        if (loginListener != null) {
            // The stored phone number goes out as the third argument, next to the token.
            loginListener.onGetLoginTokenSuccess("3", token, mobile);
        }
    }

    private void notifyLoginTokenFailed(String errorCode, String msg) {
        preLogin(true);
        if (loginListener != null) {
            loginListener.onGetLoginTokenFaild("3", errorCode, msg);
        }
    }

    /**
     * Quit A login authentication page request
     */
    public void quitAuth() {
        // Closes the page only if an instance exists and is not already finishing; the event check
        // below then sees it as finishing.
        UnicomLoginAuthActivity aa = UnicomLoginAuthActivity.getInstance();
        if (aa != null && !aa.isFinishing()) {
            aa.finish();
        }
        if (isAuthActivityShowing()) {
            EventReporter.report(context, "3", "10008");
        }
    }

    /**
     * Whether the pre access number was successfully obtained
     */
    @Override
    public boolean isPreLoginSuccess() {
        // Derived from accessCode, so a failed pre-login or a started token exchange both read as
        // not ready.
        return !TextUtils.isEmpty(accessCode);
    }

    /**
     * Whether authpage is showing
     */
    @Override
    public boolean isAuthActivityShowing() {
        UnicomLoginAuthActivity aa = UnicomLoginAuthActivity.getInstance();
        return aa != null && !aa.isFinishing();
    }
}
