package com.norvolix.oclogin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;

import org.json.JSONObject;

/**
 * Drives the one-click login: prepare() initialises the GY SDK and pre-fetches the number;
 * authorize() opens OcLoginActivity (pre-fetching first when needed), whose outcome comes back
 * here and goes on to the caller's AuthResultListener. The token and the GY user id are kept for
 * the caller to read after onSuccess.
 */
public class LoginCallbackHolder implements LoginResultListener {

    private static final int TIMEOUT = 5000;

    private static final LoginCallbackHolder instance = new LoginCallbackHolder();

    private AuthResultListener listener;
    private String token;
    private String openId;
    private boolean initialized;

    public static LoginCallbackHolder getInstance() {
        return instance;
    }

    public void prepare(Application application, String qid) {
        prepare(application, qid, null);
    }

    private void prepare(final Application application, final String qid, final Runnable then) {
        if (initialized) {
            preLogin(then);
            return;
        }
        OneClickReporter.INSTANCE.report(ClickEvent.OCInit);
        GYManager.getInstance().init(application, qid, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                OneClickReporter.INSTANCE.report(ClickEvent.OCInitSuccess);
                initialized = true;
                openId = response.getGyuid();
                preLogin(then);
            }

            @Override
            public void onFailed(GYResponse response) {
                OneClickReporter.INSTANCE.report(ClickEvent.OCInitFailed, response.getMsg());
                if (then != null) {
                    LoginCallbackHolder.this.onFailed(errorCode(response));
                }
            }
        });
    }

    private void preLogin(final Runnable then) {
        if (GYManager.getInstance().isPreLoginResultValid()) {
            if (then != null) {
                then.run();
            }
            return;
        }
        OneClickReporter.INSTANCE.report(ClickEvent.OCPre);
        GYManager.getInstance().ePreLogin(TIMEOUT, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                OneClickReporter.INSTANCE.report(ClickEvent.OCPreSuccess);
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onFailed(GYResponse response) {
                OneClickReporter.INSTANCE.report(ClickEvent.OCPreFailed, response.getMsg());
                if (then != null) {
                    LoginCallbackHolder.this.onFailed(errorCode(response));
                }
            }
        });
    }

    /**
     * Opens the login screen for the activity; the listener hears the outcome once.
     */
    public void authorize(final Activity activity, AuthResultListener listener) {
        this.listener = listener;
        this.token = null;
        OneClickReporter.INSTANCE.report(ClickEvent.OCAuth);
        prepare(activity.getApplication(), null, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, OcLoginActivity.class));
            }
        });
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public void onSuccess(String token) {
        this.token = token;
        AuthResultListener l = take();
        if (l != null) {
            l.onSuccess();
        }
    }

    @Override
    public void onFailed(int errorCode) {
        OneClickReporter.INSTANCE.report(ClickEvent.OCAuthFailed, String.valueOf(errorCode));
        AuthResultListener l = take();
        if (l != null) {
            l.onFailed(errorCode);
        }
    }

    @Override
    public void onOtherLogin() {
        AuthResultListener l = take();
        if (l != null) {
            l.onCancel();
        }
    }

    private AuthResultListener take() {
        AuthResultListener l = listener;
        listener = null;
        return l;
    }

    private static int errorCode(GYResponse response) {
        try {
            return new JSONObject(response.getMsg()).getInt("errorCode");
        } catch (Exception e) {
            return response.getCode();
        }
    }
}
