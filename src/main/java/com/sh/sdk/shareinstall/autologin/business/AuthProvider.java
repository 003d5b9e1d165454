package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;

import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

/**
 * One carrier's one-click login, as AutoLoginManager drives it.
 */
public interface AuthProvider {

    /**
     * Pre-fetches the number; with isAutoLogin false a success goes on to the authorisation page
     * and a failure reaches the login listener too.
     */
    void preLogin(boolean isAutoLogin);

    void login(Activity activity);

    void setPreGetNumberListener(PreGetNumberListener listener);

    void setLoginListener(AvoidPwdLoginListener listener);

    void quitAuth();

    boolean isPreLoginSuccess();

    boolean isAuthActivityShowing();
}
