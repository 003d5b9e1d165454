package net.jalvavan.easttv.thirdplatform.login.handler;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import net.jalvavan.easttv.thirdplatform.SdkConfig;
import net.jalvavan.easttv.thirdplatform.login.LoginListener;
import net.jalvavan.easttv.thirdplatform.login.ThirdLoginResult;
import net.jalvavan.easttv.thirdplatform.login.exception.LoginException;
import net.jalvavan.easttv.thirdplatform.login.model.PlatformUser;
import net.jalvavan.easttv.thirdplatform.login.token.LoginToken;

/**
 * QQ login through the Tencent SDK: its answer carries the open id and access token.
 */
public class QQLoginHandler extends LoginHandler implements IUiListener {

    private Tencent tencent;

    public QQLoginHandler(Activity activity, LoginListener listener, boolean fetchUserInfo) {
        super(activity, listener, fetchUserInfo);
    }

    @Override
    public void login(Activity activity, LoginListener listener, boolean fetchUserInfo) {
        tencent = Tencent.createInstance(SdkConfig.getConfig().getQQAppId(), activity.getApplicationContext());
        tencent.login(activity, "get_simple_userinfo", this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.handleResultData(data, this);
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        LoginToken token = new LoginToken(json.optString("access_token"), json.optString("openid"), null, json.optLong("expires_in"));
        listener.onComplete(new ThirdLoginResult(1, token, new PlatformUser(token.getOpenId(), null, 0, null)));
        finish();
    }

    @Override
    public void onError(UiError error) {
        listener.onError(new LoginException(error == null ? "" : error.errorMessage));
        finish();
    }

    @Override
    public void onCancel() {
        listener.onCancel();
        finish();
    }

    @Override
    public void release() {
        if (tencent != null) {
            tencent.releaseResource();
        }
    }
}
