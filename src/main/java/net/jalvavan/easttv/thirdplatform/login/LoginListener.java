package net.jalvavan.easttv.thirdplatform.login;

import net.jalvavan.easttv.thirdplatform.login.token.LoginToken;

/**
 * Outcome of one third-party login.
 */
public abstract class LoginListener {

    public abstract void onComplete(LoginResult result);

    public abstract void onError(Exception e);

    public abstract void onCancel();

    /**
     * The token is in hand and the user's profile is fetched next.
     */
    public void onBeforeFetchUserInfo(LoginToken token) {
    }
}
