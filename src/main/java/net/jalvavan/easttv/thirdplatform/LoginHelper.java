/*
 * Runs a third-party login through static fields shared with _ShareActivity. login stores the
 * platform, flags and a wrapped listener, then starts _ShareActivity with request code 799.
 * doLogin, given that activity, checks the request, builds a QQ handler for platform 1 or a WeChat
 * handler for platform 2, and starts it. onActivityResult forwards activity results to that
 * handler. The wrapper calls reset after completion, error or cancel, which releases the handler
 * and clears every field, so a second login call before the first ends overwrites the stored
 * state.
 */
package net.jalvavan.easttv.thirdplatform;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import net.jalvavan.easttv.thirdplatform.login.ALoginPlatform;
import net.jalvavan.easttv.thirdplatform.login.LoginListener;
import net.jalvavan.easttv.thirdplatform.login.LoginResult;
import net.jalvavan.easttv.thirdplatform.login.exception.LoginException;
import net.jalvavan.easttv.thirdplatform.login.handler.LoginHandler;
import net.jalvavan.easttv.thirdplatform.login.handler.QQLoginHandler;
import net.jalvavan.easttv.thirdplatform.login.handler.WeChatLoginHandler;
import net.jalvavan.easttv.thirdplatform.login.token.LoginToken;
import net.jalvavan.easttv.thirdplatform.share.image.ShareAppUtils;

public class LoginHelper {

    /**
     * Created in doLogin; null before that and after reset, in which case activity results are
     * dropped.
     */
    private static LoginHandler loginHandler;

    private static LoginListener loginCallback;

    /**
     * Holds -1 after reset; doLogin goes on only for 1 or 2.
     */
    private static int loginPlatform;

    private static boolean fetchUserInfo;

    private static boolean fetchCode;

    /**
     * Request code handed to _ShareActivity for a login; the share flow uses 798 instead.
     */
    static final int LOGIN_REQUEST_CODE = 799;

    /**
     * Defaults to fetching user info and not fetching an auth code.
     */
    public static void login(Context ctx, @ALoginPlatform int loginPlatform, LoginListener callback) {
        login(ctx, loginPlatform, true, false, callback);
    }

    public static void login(Context ctx, @ALoginPlatform int loginPlatform, boolean fetchUserInfo, LoginListener callback) {
        login(ctx, loginPlatform, fetchUserInfo, false, callback);
    }

    public static void login(Context ctx, @ALoginPlatform int loginPlatform,
                             boolean fetchUserInfo, boolean fetchCode, LoginListener callback) {
        // All four fields must be set before the activity starts, because doLogin reads them from
        // there rather than from arguments.
        LoginHelper.loginPlatform = loginPlatform;
        LoginHelper.loginCallback = new LoginCallbackWrapper(callback);
        LoginHelper.fetchUserInfo = fetchUserInfo;
        LoginHelper.fetchCode = fetchCode;
        ctx.startActivity(_ShareActivity.newIntent(ctx, LOGIN_REQUEST_CODE));
    }

    /**
     * Checks run in order: pending callback, app installed, auth-code support, platform; for
     * example, platform 1 with fetchCode true passes the install check, then fails with "1
     * platform unSupport fetch code error".
     */
    static void doLogin(FragmentActivity ctx) {
        // With no pending request, such as after reset, the activity closes and no listener is
        // called.
        if (loginCallback == null) {
            ctx.finish();
            return;
        }
        // Any platform other than 1 or 2 stops here as not installed, since isPlatformInstalled
        // returns false for it.
        if (!isPlatformInstalled(loginPlatform, ctx)) {
            loginCallback.onError(new LoginException("The application is not install"));
            ctx.finish();
            return;
        }

        // fetching the auth code is only supported by platform 2
        if(fetchCode && 2 != loginPlatform){
            loginCallback.onError(new LoginException(loginPlatform + "  platform unSupport fetch code error"));
            ctx.finish();
            return;
        }

        switch(loginPlatform) {
            case 1:
                loginHandler = new QQLoginHandler(ctx, loginCallback, fetchUserInfo);
                break;
            case 2:
                loginHandler = new WeChatLoginHandler(ctx, loginCallback, fetchUserInfo, fetchCode);
                break;
            default:
                loginCallback.onError(new LoginException("unknown platform"));
                ctx.finish();
                return;
        }

        // The handler gets the wrapped callback, so its terminal outcomes go through the logging
        // and reset in LoginCallbackWrapper.
        loginHandler.login(ctx, loginCallback, fetchUserInfo);
    }

    static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (loginHandler != null) {
            loginHandler.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Called by the wrapper after each terminal callback; releases the handler before dropping the
     * reference.
     */
    public static void reset() {
        if (loginHandler != null) {
            loginHandler.release();
        }
        loginHandler = null;
        loginCallback = null;
        loginPlatform = -1;
        fetchUserInfo = false;
        fetchCode = false;
    }

    /**
     * Only forwards the destroy call; the stored state stays until reset.
     */
    public static void onDestroy(Context ctx) {
        if (loginHandler != null) {
            loginHandler.onDestroy(ctx);
        }
    }

    /**
     * Terminal callbacks run the delegate first and reset afterwards, so a login started from
     * inside those delegate callbacks has its new state cleared when the delegate returns.
     */
    private static class LoginCallbackWrapper extends LoginListener {

        private LoginListener delegate;

        LoginCallbackWrapper(LoginListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onComplete(LoginResult response) {
            Logger.debug("call login success");
            delegate.onComplete(response);
            LoginHelper.reset();
        }

        @Override
        public void onError(Exception e) {
            Logger.debug("call login failed");
            delegate.onError(e);
            LoginHelper.reset();
        }

        @Override
        public void onCancel() {
            Logger.debug("call login cancel");
            delegate.onCancel();
            LoginHelper.reset();
        }

        /**
         * No reset here, because the login goes on after this callback.
         */
        @Override
        public void onBeforeFetchUserInfo(LoginToken action) {
            Logger.debug("call before fetch user info");
            delegate.onBeforeFetchUserInfo(action);
        }
    }

    /**
     * Only 1 and 2 are recognised; any other value counts as not installed.
     */
    public static boolean isPlatformInstalled(@ALoginPlatform int platform, Context ctx) {
        switch(platform){
            case 1:
                return ShareAppUtils.isQQInstalled(ctx);
            case 2:
                return ShareAppUtils.isWeChatInstalled(ctx);
            default:
                return false;
        }
    }
}
