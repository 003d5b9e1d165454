/*
 * Wraps the AuthnHelper one-tap login SDK behind AuthProvider. init stores the credentials,
 * applies an optional theme to the SDK's auth page and watches the activity lifecycle to know when
 * LoginAuthActivity is on screen. preLogin asks the SDK for phone info and records the outcome in
 * preLoginSuccess. login either reuses that result or runs preLogin(false), which then continues
 * into loginAuth itself. Results go to an optional PreGetNumberListener and an
 * AvoidPwdLoginListener, and each token failure starts a background preLogin(true). init must run
 * with a non-null context first, because authnHelper is only created there.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.util.SimOperatorUtils;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

import org.json.JSONObject;

public class CmccLoginHelper implements AuthProvider {
    private Context context;
    private String appId = "";
    private String appKey = "";
    private String appSecret = "";
    /**
     * Set only by preLogin's callback and cleared each time loginAuth's callback fires; login
     * reads it to decide whether the number pre-fetch must run first.
     */
    private boolean preLoginSuccess = false;
    /**
     * True from the first resume of LoginAuthActivity until that activity is destroyed, so pausing
     * or stopping the page does not clear it.
     */
    private boolean loginActivityShown = false;
    /**
     * login sets this to null, so callbacks from pre-fetches that run after a login request reach
     * no listener unless one is set again.
     */
    private PreGetNumberListener preGetNumberListener;

    private AvoidPwdLoginListener loginListener;
    private AuthnHelper authnHelper;
    private CmccAuthThemeConfigModel themeConfig;

    public void init(final Context context, final String appId, final String appKey, final String appSecret, final CmccAuthThemeConfigModel configModel) {
        CmccLoginHelper.this.context = context;
        CmccLoginHelper.this.appId = appId;
        CmccLoginHelper.this.appKey = appKey;
        CmccLoginHelper.this.appSecret = appSecret;
        this.themeConfig = configModel;
        AuthConfigHolder.getInstance().setThemeConfig(this.themeConfig);
        // Runs after themeConfig is assigned because it reads it; it also creates authnHelper,
        // which preLogin and login depend on.
        configAuthTheme();
        registerActivityListener();
    }

    /**
     * 注册页面生命周期用于跟踪页面遮罩状态
     */
    private void registerActivityListener() {
        if (context == null) {
            return;
        }
        // Registering on the Application observes every activity in the process, including the
        // SDK's own page; each init call adds another callback.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof LoginAuthActivity) {
                    loginActivityShown = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof LoginAuthActivity) {
                    loginActivityShown = false;
                }
            }
        });
    }

    private void configAuthTheme() {
        if (context == null) {
            return;
        }
        // Debug mode and SMS authentication are switched off before any theme is applied, and
        // authnHelper is created even when no theme model is given.
        AuthnHelper.setDebugMode(false);
        authnHelper = AuthnHelper.getInstance(context.getApplicationContext());
        authnHelper.SMSAuthOn(false);
        // With no theme model the SDK keeps its default page look.
        if(themeConfig == null){
            return;
        }
        // Each image path falls back to a fixed resource name when the model leaves it empty, e.g.
        // an empty getLogoImgPName() yields "umcsdk_mobile_logo"; every other value is passed
        // through unchanged.
        AuthThemeConfig authThemeConfig = new AuthThemeConfig.Builder()
                .setAuthBGImgPath(themeConfig.getBgPName())//背景图
                //título superior
                .setAuthNavTransparent(themeConfig.getAuthNavTransparent())
                .setNavColor(themeConfig.getNavColor())
                .setNavText(themeConfig.getNavText())
                .setNavTextColor(themeConfig.getNavTextColor())
                .setNavReturnImgPath(TextUtils.isEmpty(themeConfig.getNavGoBackImgPName()) ? "custom_return_bg" : themeConfig.getNavGoBackImgPName())
                .setLogoHidden(themeConfig.getLogoHidden())
                .setLogoImgPath(TextUtils.isEmpty(themeConfig.getLogoImgPName()) ? "umcsdk_mobile_logo" : themeConfig.getLogoImgPName())
                .setLogoWidthDip(themeConfig.getLogoWidth())
                .setLogoHeightDip(themeConfig.getLogoHeight())
                .setLogoOffsetY(themeConfig.getLogoOffsetY())
                //Logo
                .setLogoOffsetY_B(themeConfig.getLogoOffsetY_B())
                .setNumberColor(themeConfig.getNumberColor())
                .setNumberSize(themeConfig.getNumberSize())
                .setNumFieldOffsetY(themeConfig.getNumFieldOffsetY())
                .setNumFieldOffsetY_B(themeConfig.getNumFieldOffsetY_B())
                //slogan
                .setSloganTextColor(themeConfig.getSloganTextColor())
                .setSloganOffsetY(themeConfig.getSloganOffsetY())
                .setSloganOffsetY_B(themeConfig.getSloganOffsetY_B())
                .setLogBtnText(themeConfig.getLogBtnText())
                .setLogBtnTextColor(themeConfig.getLogBtnTextColor())
                .setLogBtnImgPath(TextUtils.isEmpty(themeConfig.getLogBtnPname()) ? "custom_login_btn_bg" : themeConfig.getLogBtnPname())
                .setLogBtnOffsetY(themeConfig.getLogBtnOffsetY())
                .setLogBtnOffsetY_B(themeConfig.getLogBtnOffsetY_B())
                .setClauseOne(themeConfig.getClauseOne(), themeConfig.getClauseOneUrl())
                .setClauseTwo(themeConfig.getClauseTwo(), themeConfig.getClauseTwoUrl())
                .setClauseColor(themeConfig.getClauseBaseColor(), themeConfig.getClauseColor())
                .setCheckedImgPath(TextUtils.isEmpty(themeConfig.getCbCheckPname()) ? "custom_check_image" : themeConfig.getCbCheckPname())
                .setUncheckedImgPath(TextUtils.isEmpty(themeConfig.getCbUnCheckPname()) ? "custom_uncheck_image" : themeConfig.getCbUnCheckPname())
                .setPrivacyState(themeConfig.getPrivacyState())
                .setPrivacyOffsetY(themeConfig.getPrivacyOffsetY())
                .setPrivacyOffsetY_B(themeConfig.getPrivacyOffsetY_B())
                .setSwitchAccHidden(false)
                .setSwitchAccTextColor(themeConfig.getSwitchAccTextColor())//切换
                .setSwitchOffsetY(themeConfig.getSwitchOffsetY())
                .setSwitchOffsetY_B(themeConfig.getSwitchOffsetY_B())
                .build();
        authnHelper.setAuthThemeConfig(authThemeConfig);
    }

    @Override
    public void preLogin(final boolean autoLogin) {
        EventReporter.report(context, "2", "10001");
        // The callback below handles only responses carrying code 1001, the same request code
        // passed as the last argument.
        authnHelper.getPhoneInfo(
                appId, appSecret, 8000L, new TokenListener() {
                    @Override
                    public void onGetTokenComplete(int code, JSONObject jsonObject) {
                        // Responses with any other code leave preLoginSuccess unchanged and notify
                        // no one.
                        if (1001 == code) {
                            if (jsonObject == null) {
                                String msg = "cmic prelogin faild: jsonObject is null";
                                notifyPreGetNumberError(msg, "");
                                // autoLogin false means the user is waiting in login, so the
                                // failure also reaches the login listener; notifyLoginTokenFailed
                                // then calls preLogin(true), whose own failure does not recurse
                                // again because autoLogin is true.
                                if (!autoLogin) {
                                    notifyLoginTokenFailed("1002", msg);
                                }
                                preLoginSuccess = false;
                                return;
                            }
                            String resultCode = jsonObject.optString("resultCode");
                            // "103000" is the only resultCode treated as success; anything else,
                            // including an empty code, takes the failure branch.
                            if ("103000".equals(resultCode)) {
                                preLoginSuccess = true;
                                notifyPreGetNumberSuccess();
                                if (!autoLogin) {
                                    // Continues straight into the auth page when this pre-fetch
                                    // was started by login.
                                    loginAuth();
                                }
                            } else {
                                if (preGetNumberListener != null) {
                                    String msg = "cmic prelogin faild: " + jsonObject.toString();
                                    notifyPreGetNumberError(msg, resultCode);
                                }
                                if (!autoLogin) {
                                    String msg = "cmic prelogin faild: " + jsonObject.toString();
                                    notifyLoginTokenFailed(resultCode, msg);
                                }
                                preLoginSuccess = false;
                            }
                        }
                    }
                }, 1001);
    }

    @Override
    public void login(Activity activity) {
        // A pending pre-fetch listener is dropped once the user asks to log in, so only login
        // outcomes are reported from here on.
        preGetNumberListener = null;
        if (!preLoginSuccess) {
            preLogin(false);
            return;
        }
        loginAuth();
    }

    private void loginAuth() {
        EventReporter.report(context, "2", "10003");
        authnHelper.loginAuth(appId, appSecret,
                new TokenListener() {
                    @Override
                    public void onGetTokenComplete(int code, JSONObject jsonObject) {
                        if (1002 == code) {
                            EventReporter.report(context, "2", "10004");
                            // The pre-fetched number is single-use: any response clears the flag
                            // so the next login pre-fetches again.
                            preLoginSuccess = false;
                            if (jsonObject == null) {
                                String msg = "cmic login faild: jsonObject is null";
                                notifyLoginTokenFailed("1002", msg);
                                return;
                            }
                            String resultCode = jsonObject.optString("resultCode");
                            String token = null;
                            // "200060" goes to the other-way-login callback with no failure report
                            // and no new pre-fetch.
                            if ("200060".equals(resultCode)) {
                                notifyOtherWayLogin();
                                EventReporter.report(context, "2", "10009");
                            } else if ("103000".equals(resultCode)) {
                                EventReporter.report(context, "2", "10005");
                                token = jsonObject.optString("token");
                                notifyLoginTokenSuccess(token);
                            } else {
                                // Other codes pass through as the error code, except "200020",
                                // which becomes "1001"; e.g. resultCode "200020" gives
                                // onGetLoginTokenFaild("2", "1001", ...) plus an extra event.
                                String errorCode = "" + resultCode;
                                if ("200020".equals(resultCode)) {
                                    errorCode = "1001";
                                }
                                notifyLoginTokenFailed(errorCode, "cmic login faild: " + jsonObject.toString());
                                if ("200020".equals(jsonObject.optString("resultCode"))) {
                                    EventReporter.report(context, "2", "10007");
                                }
                            }
                        }
                    }
                },
                1002);
    }

    public void setLoginListener(AvoidPwdLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void setPreGetNumberListener(PreGetNumberListener listener) {
        this.preGetNumberListener = listener;
    }

    /**
     * Success passes an empty string to the listener rather than a number.
     */
    private void notifyPreGetNumberSuccess() {
        if (preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberSuccess("");
        }
        EventReporter.report(context, "2", "10002", "0");
    }

    /**
     * sign carries the SDK result code into the event report, or "" when none exists.
     */
    private void notifyPreGetNumberError(String msg, String sign) {
        if (preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberError(msg);
        }
        EventReporter.report(context, "2", "10002", "1", sign);
    }

    private void notifyLoginTokenSuccess(String token) {
        if (loginListener != null) {
            loginListener.onGetLoginTokenSuccess("2", token, "");
        }
    }

    /**
     * Starts a background pre-fetch before telling the listener, so a retry can find
     * preLoginSuccess set again once that pre-fetch succeeds.
     */
    private void notifyLoginTokenFailed(String errorCode, String msg) {
        preLogin(true);
        if (loginListener != null) {
            loginListener.onGetLoginTokenFaild("2", errorCode, msg);
        }
    }

    private void notifyOtherWayLogin() {
        if (loginListener != null) {
            loginListener.onOtherWayLogin();
        }
    }

    /**
     * The event is sent only if the page is still flagged as shown; the flag stays true until
     * onActivityDestroyed.
     */
    public void quitAuth() {
        if (authnHelper != null) {
            authnHelper.quitAuthActivity();
        }
        if (isAuthActivityShowing()) {
            EventReporter.report(context, "2", "10008");
        }
    }

    @Override
    public boolean isPreLoginSuccess() {
        return preLoginSuccess;
    }

    @Override
    public boolean isAuthActivityShowing() {
        return loginActivityShown;
    }

    /**
     * Used to determine the operator
     *
     * @return 1.Telecom 2.Mobile 3.Unicom
     */
    public String getOperatorType() {
        // Maps the SDK's operatorType into the javadoc's codes: "1" becomes "2", "2" becomes "3",
        // "3" becomes "1". A networkType of "0" or "2" returns "-1" first, so
        // {"operatorType":"1","networkType":"1"} gives "2" while
        // {"operatorType":"1","networkType":"2"} gives "-1".
        JSONObject jsonObject = authnHelper.getNetworkType(context);
        String operatorType = jsonObject.optString("operatorType");
        String networkType = jsonObject.optString("networkType");
        // The SIM fallback is used only when both fields are empty; one empty field alone still
        // goes through the checks below.
        if (TextUtils.isEmpty(operatorType) && TextUtils.isEmpty(networkType)) {
            return getOperatorTypeFromSim();
        }
        if ("0".equals(networkType)  || "2".equals(networkType) ) {
            return "-1";
        }
        if ("1".equals(operatorType)) {
            return "2";
        }
        if ("2".equals(operatorType)) {
            return "3";
        }
        if ("3".equals(operatorType)) {
            return "1";
        }
        return "-1";
    }

    /**
     * Exact match against three operator names, returning the same codes as getOperatorType; an
     * empty or unmatched name gives "-1".
     */
    private String getOperatorTypeFromSim() {
        String operator = SimOperatorUtils.getOperatorName(context);
        if (TextUtils.isEmpty(operator)) {
            return "-1";
        }
        if ("中国移动".equals(operator)) {
            return "2";
        }
        if ("中国联通".equals(operator)) {
            return "3";
        }
        if ("中国电信".equals(operator)) {
            return "1";
        }
        return "-1";
    }

}
