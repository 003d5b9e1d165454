/*
 * Drives the CtAuth one-tap login SDK through AuthProvider. init4 initialises the SDK and keeps
 * the page view config. preLogin requests a pre-login, sets preLoginSuccess and may report the
 * remaining validity time. startAuthActivity opens the SDK's auth page and turns its JSON result
 * into success, failure or other-way callbacks. login reuses a successful pre-login or runs
 * preLogin(false), which opens the page itself, and each token failure starts a background
 * preLogin(true).
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.content.Context;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import com.sh.sdk.shareinstall.autologin.business.util.AuthPageConfigFactory;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

import org.json.JSONObject;

public class CtLoginHelper implements AuthProvider {
    private Context context;
    /**
     * Set by login and used as the host for openAuthActivity; when null, context is used instead.
     */
    private Activity activity;
    private String appId = "";
    private String appKey = "";
    private boolean preLoginSuccess = false;
    /**
     * Allows one automatic re-request when pre-login returns -10009; any other parsed result
     * resets it, so a later call may retry again.
     */
    private boolean retried = false;
    private PreGetNumberListener preGetNumberListener;

    private AuthViewConfig authViewConfig;
    private AvoidPwdLoginListener loginListener;
    private ExpiredTimeListener expiredListener;

    /**
     * @param configModel View config
     */
    public void init4(Context context, String appId, String appKey, AuthViewConfig configModel) {
        CtLoginHelper.this.context = context;
        CtLoginHelper.this.appId = appId;
        CtLoginHelper.this.appKey = appKey;
        this.authViewConfig = configModel;
        CtAuth.getInstance().init(context, appId, appKey, false);
    }

    @Override
    public void preLogin(final boolean autoLogin) {
        EventReporter.report(context, "1", "10001");
        CtAuth.getInstance().requestPreLogin(null, new ResultListener() {
            @Override
            public void onResult(String result) {
                JSONObject resultDate;
                String mobile;
                try {
                    resultDate = new JSONObject(result);
                    int resultCode = resultDate.optInt("result");
                    // E.g. a first -10009 sets retried and requests again without notifying
                    // anyone; a second -10009 in a row falls through as an error with code
                    // "-10009".
                    if (-10009 == resultCode && !retried) {
                        retried = true;
                        preLogin(autoLogin);
                        return;
                    }
                    retried = false;
                    if (resultCode != 0) {
                        notifyPreGetNumberError("ct prelogin faild:" + resultCode + " >>> " + resultDate.optString("msg"), "" + resultCode);
                        if (!autoLogin) {
                            notifyLoginTokenFailed(resultCode + "", "ct prelogin faild:" + resultCode + " >>> " + resultDate.optString("msg"));
                        }
                        preLoginSuccess = false;
                        return;
                    }
                    mobile = "";
                    // data is optional: without it the pre-login still succeeds with an empty
                    // number and no expiry report.
                    JSONObject dataObj = resultDate.optJSONObject("data");
                    if (dataObj != null) {
                        mobile = dataObj.optString("accessCode");
                        // expiredTime is read as seconds and compared with the current time in
                        // milliseconds; e.g. if expiredTime * 1000 lies 60000 ms after now, the
                        // listener gets 60000, and zero or past times are not reported.
                        int expiredTime = dataObj.optInt("expiredTime");
                        if (expiredTime > 0) {
                            long millisUntilFinished = expiredTime * 1000L - System.currentTimeMillis();
                            if (millisUntilFinished > 0 && expiredListener != null) {
                                expiredListener.onRemainingTime(millisUntilFinished);
                            }
                        }
                    }

                    preLoginSuccess = true;
                    notifyPreGetNumberSuccess(mobile);
                    if (!autoLogin) {
                        startAuthActivity();
                    }
                } catch (Exception e) {
                    // A parse failure counts as a pre-login failure, reported to the login
                    // listener with code "1002" when the user is waiting.
                    e.printStackTrace();
                    notifyPreGetNumberError("ct prelogin faild:" + e.toString(), "");
                    if (!autoLogin) {
                        notifyLoginTokenFailed("1002", "ct prelogin faild:" + e.toString());
                    }
                    preLoginSuccess = false;
                }
            }
        });
    }

    @Override
    public void login(Activity activity) {
        this.activity = activity;
        // A pending pre-fetch listener is dropped once the user asks to log in.
        preGetNumberListener = null;
        if (!preLoginSuccess) {
            preLogin(false);
            return;
        }

        startAuthActivity();
    }

    private void startAuthActivity() {
        EventReporter.report(context, "1", "10003");
        AuthPageConfig config = AuthPageConfigFactory.buildAuthPageConfig();
        // The caller's activity is preferred as the host, falling back to the stored context.
        CtAuth.getInstance().openAuthActivity(activity != null ? activity : context, config, authViewConfig, new ResultListener() {
            @Override
            public void onResult(String result) {
                EventReporter.report(context, "1", "10004");
                // The pre-login is single-use: any page result clears the flag so the next login
                // requests a new one.
                preLoginSuccess = false;
                try {
                    JSONObject resultData = new JSONObject(result);
                    int resultCode = resultData.optInt("result");

                    // 0 is success, 80201 means another login way, everything else is a failure;
                    // 80200 is reported as "1001", e.g. onGetLoginTokenFaild("1", "1001", ...)
                    // plus an extra event.
                    if (resultCode != 0 && resultCode != 80201) {
                        String errorCode = "" + resultCode;
                        if (resultCode == 80200) {
                            errorCode = "1001";
                        }
                        String msg = "ct getUserinfo faild:" + resultCode + " >>> " + resultData.optString("msg");
                        notifyLoginTokenFailed(errorCode, msg);
                        if (resultCode == 80200) {
                            EventReporter.report(context, "1", "10007");
                        }
                        return;
                    }
                    if (resultCode == 80201) {
                        notifyOtherWayLogin();
                        EventReporter.report(context, "1", "10009");
                        return;
                    }
                    // The success event is sent before data is checked, so a result with no data
                    // logs it and then a failure with code "0".
                    EventReporter.report(context, "1", "10005");
                    JSONObject mobileObj = resultData.optJSONObject("data");
                    if (mobileObj == null) {
                        notifyLoginTokenFailed(resultCode + "", "ct getUserinfo faild: mobileObj is null");
                        return;
                    }

                    String accessCode = mobileObj.optString("accessCode");
                    String authCode = mobileObj.optString("authCode");
                    // The listener gets accessCode as the token and authCode as its third
                    // argument.
                    notifyLoginTokenSuccess(accessCode, authCode);

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginTokenFailed("1002", "ct getUserinfo faild:" + e.toString());
                }
            }
        });
    }

    public void setLoginListener(AvoidPwdLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void setPreGetNumberListener(PreGetNumberListener listener) {
        this.preGetNumberListener = listener;
    }

    private void notifyPreGetNumberSuccess(String accessCode) {
        if (preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberSuccess(accessCode);
        }
        EventReporter.report(context, "1", "10002", "0");
    }

    private void notifyPreGetNumberError(String msg, String sign) {
        if (preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberError(msg);
        }
        EventReporter.report(context, "1", "10002", "1", sign);
    }

    private void notifyLoginTokenSuccess(String accessCode, String authCode) {
        if (loginListener != null) {
            loginListener.onGetLoginTokenSuccess("1", accessCode, authCode);
        }
    }

    private void notifyLoginTokenFailed(String errorCode, String msg) {
        preLogin(true);
        if (loginListener != null) {
            loginListener.onGetLoginTokenFaild("1", errorCode, msg);
        }
    }

    private void notifyOtherWayLogin() {
        if (loginListener != null) {
            loginListener.onOtherWayLogin();
        }
    }

    /**
     * Whether authpage is showing
     */
    @Override
    public boolean isAuthActivityShowing() {
        AuthActivity aa = AuthActivity.a();
        return aa != null && !aa.isFinishing();
    }

    /**
     * Quit A login authentication page request
     */
    public void quitAuth() {
        // Exceptions from closing the page are swallowed so the check below still runs.
        try {
            CtAuth.getInstance().finishAuthActivity();
        } catch (Exception e) {
        }
        // The event is sent only if the SDK's page is still present and not finishing after the
        // close request.
        if (isAuthActivityShowing()) {
            EventReporter.report(context, "1", "10008");
        }
    }

    /**
     * Whether the pre access number was successfully obtained
     */
    @Override
    public boolean isPreLoginSuccess() {
        return preLoginSuccess;
    }

    /**
     * Called from preLogin's result with the milliseconds left before the pre-login expires; only
     * positive values are delivered.
     */
    public interface ExpiredTimeListener {
        /**
         *
         * @param millisUntilFinished remaining time （Millisecond）
         */
        void onRemainingTime(long millisUntilFinished);
    }

    public void setExpiredListener(ExpiredTimeListener expiredListener) {
        this.expiredListener = expiredListener;
    }
}
