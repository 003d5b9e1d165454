package com.sh.sdk.shareinstall.autologin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.business.AuthProvider;
import com.sh.sdk.shareinstall.autologin.business.CmccLoginHelper;
import com.sh.sdk.shareinstall.autologin.business.CtLoginHelper;
import com.sh.sdk.shareinstall.autologin.business.UnicomLoginHelper;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginStatusCallBack;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

/**
 * One-click ("avoid password") login through the SIM's carrier: init finds the carrier (through
 * the China Mobile SDK's network check, "1" telecom, "2" mobile, "3" unicom, "-1" none) and sets
 * up its helper; pre-fetching and login then go to that helper.
 */
public class AutoLoginManager {

    /** dispatchAction: the user chose another way to log in on our own authorisation page. */
    public static final int ACTION_OTHER_WAY = 1;

    private static final AutoLoginManager instance = new AutoLoginManager();

    private final CmccLoginHelper cmccHelper = new CmccLoginHelper();
    private final CtLoginHelper ctHelper = new CtLoginHelper();
    private final UnicomLoginHelper unicomHelper = new UnicomLoginHelper();

    private AuthProvider provider;
    private String operatorType = "-1";
    private boolean initSuccess;
    private AvoidPwdLoginListener loginListener;

    public static AutoLoginManager getInstance() {
        return instance;
    }

    public void initAvoidPwd(Context context, String appId, String appKey, String appSecret, AvoidPwdLoginInitListener listener) {
        initSuccess = false;
        provider = null;
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            notifyInitError(listener, "context, appId or appKey is empty");
            return;
        }
        Context app = context.getApplicationContext();
        cmccHelper.init(app, appId, appKey, appSecret, null);
        operatorType = cmccHelper.getOperatorType();
        switch (operatorType) {
            case "1":
                ctHelper.init4(app, appId, appKey, null);
                provider = ctHelper;
                break;
            case "2":
                provider = cmccHelper;
                break;
            case "3":
                unicomHelper.init(app, appId, appKey, null);
                provider = unicomHelper;
                break;
            default:
                notifyInitError(listener, "no carrier network for one-click login");
                return;
        }
        initSuccess = true;
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    public void preAvoidPwdLogin(PreGetNumberListener listener) {
        if (provider == null) {
            if (listener != null) {
                listener.onPreGetNumberError("not initialised");
            }
            return;
        }
        provider.setPreGetNumberListener(listener);
        provider.preLogin(true);
    }

    public boolean isPreGetNumberSuccess() {
        return provider != null && provider.isPreLoginSuccess();
    }

    public void cancelPreAvoidPwdLogin() {
        if (provider != null) {
            provider.setPreGetNumberListener(null);
        }
    }

    public void getAvoidPwdLoginStatus(AvoidPwdLoginStatusCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(initSuccess, isPreGetNumberSuccess(), operatorType);
        }
    }

    public void doAvoidPwdLogin(Activity activity, AvoidPwdLoginListener listener) {
        loginListener = listener;
        if (provider == null) {
            if (listener != null) {
                listener.onGetLoginTokenFaild(operatorType, "1003", "not initialised");
            }
            return;
        }
        provider.setLoginListener(listener);
        provider.login(activity);
    }

    public void closeOperatorActivity() {
        if (provider != null) {
            provider.quitAuth();
        }
    }

    public void dispatchAction(int action) {
        if (action == ACTION_OTHER_WAY && loginListener != null) {
            loginListener.onOtherWayLogin();
        }
    }

    private static void notifyInitError(AvoidPwdLoginInitListener listener, String error) {
        if (listener != null) {
            listener.onInitError(error);
        }
    }
}
