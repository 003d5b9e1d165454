package net.jalvavan.easttv.thirdplatform.login.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.jalvavan.easttv.thirdplatform.login.LoginListener;

/**
 * One platform's login, run inside _ShareActivity: it asks the platform's app for authorisation
 * and reports the user (or the error or cancel) to the listener, then closes the activity.
 */
public abstract class LoginHandler {

    protected final Activity activity;
    protected final LoginListener listener;
    protected final boolean fetchUserInfo;

    protected LoginHandler(Activity activity, LoginListener listener, boolean fetchUserInfo) {
        this.activity = activity;
        this.listener = listener;
        this.fetchUserInfo = fetchUserInfo;
    }

    public abstract void login(Activity activity, LoginListener listener, boolean fetchUserInfo);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void release() {
    }

    public void onDestroy(Context context) {
    }

    protected void finish() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
