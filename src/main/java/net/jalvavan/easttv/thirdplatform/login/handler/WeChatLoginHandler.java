package net.jalvavan.easttv.thirdplatform.login.handler;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.TreeMap;

import net.jalvavan.easttv.thirdplatform.Logger;
import net.jalvavan.easttv.thirdplatform.SdkConfig;
import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform.login.LoginListener;
import net.jalvavan.easttv.thirdplatform.login.ThirdLoginResult;
import net.jalvavan.easttv.thirdplatform.login.exception.LoginException;
import net.jalvavan.easttv.thirdplatform.login.model.UnionIdUser;
import net.jalvavan.easttv.thirdplatform.login.token.LoginToken;
import net.jalvavan.easttv.thirdplatform.network.http.StringCallback;

/**
 * WeChat login: sends SendAuth to the WeChat app; the code it answers with (through the WeChat
 * entry activity) is handed back as it is when fetchCode is set, else exchanged at the WeChat web
 * API for a token, and with fetchUserInfo for the user's profile.
 */
public class WeChatLoginHandler extends LoginHandler {

    static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    private final boolean fetchCode;
    private IWXAPI wxApi;

    public WeChatLoginHandler(Activity activity, LoginListener listener, boolean fetchUserInfo, boolean fetchCode) {
        super(activity, listener, fetchUserInfo);
        this.fetchCode = fetchCode;
    }

    @Override
    public void login(Activity activity, LoginListener listener, boolean fetchUserInfo) {
        String appId = SdkConfig.getConfig().getWeChatAppId();
        wxApi = WXAPIFactory.createWXAPI(activity, appId, true);
        wxApi.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "thirdplatform_" + System.currentTimeMillis();
        if (!wxApi.sendReq(req)) {
            fail("WeChat did not take the auth request");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (wxApi == null || data == null) {
            return;
        }
        wxApi.handleIntent(data, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                if (!(resp instanceof SendAuth.Resp)) {
                    return;
                }
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        onCode(((SendAuth.Resp) resp).code);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        listener.onCancel();
                        finish();
                        break;
                    default:
                        fail(resp.errStr);
                        break;
                }
            }
        });
    }

    private void onCode(String code) {
        if (fetchCode) {
            complete(null, new UnionIdUser(code, null, null, 0, null));
            return;
        }
        SdkConfig config = SdkConfig.getConfig();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", config.getWeChatAppId());
        params.put("secret", config.getWxAppSecret());
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        ThirdPlatformManager.getHttpRequester().get(ACCESS_TOKEN_URL, params, new JsonCallback() {
            @Override
            void onJson(JSONObject json) {
                final LoginToken token = new LoginToken(json.optString("access_token"), json.optString("openid"),
                        json.optString("unionid"), json.optLong("expires_in"));
                if (!fetchUserInfo) {
                    complete(token, new UnionIdUser(token.getOpenId(), token.getUnionId(), null, 0, null));
                    return;
                }
                listener.onBeforeFetchUserInfo(token);
                fetchUser(token);
            }
        });
    }

    private void fetchUser(final LoginToken token) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("access_token", token.getAccessToken());
        params.put("openid", token.getOpenId());
        ThirdPlatformManager.getHttpRequester().get(USER_INFO_URL, params, new JsonCallback() {
            @Override
            void onJson(JSONObject json) {
                complete(token, new UnionIdUser(json.optString("openid"), json.optString("unionid", token.getUnionId()),
                        json.optString("nickname"), json.optInt("sex"), json.optString("headimgurl")));
            }
        });
    }

    private void complete(final LoginToken token, final UnionIdUser user) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new ThirdLoginResult(2, token, user));
                finish();
            }
        });
    }

    private void fail(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(new LoginException(message));
                finish();
            }
        });
    }

    @Override
    public void release() {
        if (wxApi != null) {
            wxApi.detach();
        }
    }

    /**
     * The WeChat web API answers JSON; an errcode in it is a failure.
     */
    private abstract class JsonCallback implements StringCallback {

        abstract void onJson(JSONObject json);

        @Override
        public void onResponse(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("errcode", 0) != 0) {
                    fail(json.optString("errmsg"));
                    return;
                }
                onJson(json);
            } catch (Exception e) {
                Logger.error(String.valueOf(e));
                fail(e.getMessage());
            }
        }

        @Override
        public void onError(int code, String message) {
            fail(code + ":" + message);
        }
    }
}
