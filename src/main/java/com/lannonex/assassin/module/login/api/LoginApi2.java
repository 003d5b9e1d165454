/*
 * Sends the app's login, account and logout requests to one user-center service and turns each
 * reply into a ResultCallback result. Every method builds a form parameter map when it needs one,
 * passes it to HttpClient.request with an anonymous callback, and maps that reply to either
 * onSuccess or onFailure. Bad input is reported at once, before any request is made. Methods that
 * yield a User copy the token carried by BaseServer onto it. fetchUserInfo also stores the user in
 * UserManager, while fetchUserInfoWithoutCache turns caching off and stores nothing.
 */
package com.lannonex.assassin.module.login.api;

import com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton;
import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.CommonParams;
import com.lannonex.assassin.common.net.HttpClient;
import com.lannonex.assassin.common.net.NetCallback;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.module.login.annotation.UserPlatform;
import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.TextUtil;
import com.renveza.common.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 登录API
 */
public class LoginApi2 extends BaseSingleton {

	/**
	 * @return 返回实例
	 */
	public static LoginApi2 getInstance() {
		return getSingleton(LoginApi2.class);
	}

	//设备登录
	public void deviceLogin(final ResultCallback<User> callback) {
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/deviceLogin";
		// No parameter map is passed here; HttpClient gets only the URL and the callback.
		HttpClient.request(url, new NetCallback<User>() {
			@Override
			public void onSuccess(User response, BaseServer server, String message) {
				// This callback is invoked without a null check, so the caller must pass a
				// non-null one. A null body is reported as a failure with empty code and message.
				if (AppUtils.isNull(response)) {
					callback.onFailure("", "");
					return;
				}
				// The platform is fixed to DEVICE, and the token comes from server, which this
				// path reads without a null check.
				response.setmUserPlatform(UserPlatform.DEVICE);
				response.setToken(server.token);
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				callback.onFailure(errCode, errMsg);
			}
		});
	}

	//其他方式登录
	public void otherLogin(final String iLoginType, final LoginInfo iLoginInfo, final ResultCallback<User> callback) {
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/otherLogin";
		Map<String, String> params = new HashMap<>();
		// A null LoginInfo fails at once with null code and message, and no request is sent.
		if (AppUtils.isNull(iLoginInfo)) {
			if (!AppUtils.isNull(callback)) {
				callback.onFailure(null, null);
			}
			return;
		}
		params.put("unionid", iLoginInfo.getUnionid());
		params.put("usertype", "2");
		// String concatenation turns the sex value into text whatever its type, for example 1
		// becomes "1".
		params.put("sex", iLoginInfo.getSex() + "");
		params.put("figureurl", iLoginInfo.getFigureurl());
		params.put("nickname", iLoginInfo.getNickname());
		params.put("openid", iLoginInfo.getOpenId());
		params.put("smdeviceid", CommonParams.getDeviceId());
		params.put("visitorType", "1");
		HttpClient.request(url, params, new NetCallback<User>() {
			@Override
			public void onSuccess(User response, BaseServer server, String code) {
				// Each async branch checks the callback again, because the early return above only
				// guards the input.
				if (AppUtils.isNull(callback)) {
					return;
				}
				if (AppUtils.isNull(response)) {
					callback.onFailure("", "");
					return;
				}
				// The token is copied only when a BaseServer is present; otherwise the user keeps
				// whatever token it already held.
				if (!AppUtils.isNull(server)) {
					response.setToken(server.token);
				}
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				callback.onFailure(errCode, errMsg);
			}
		});
	}

	//一键登录
	public void oneClickLogin(final String operatorType, String appkey, String appToken, String authCode, final ResultCallback<User> callback) {
		// Only operatorType, appkey and appToken must be non-empty; authCode is sent as given. For
		// example, appToken "" gives onFailure(null, null) with no request.
		if (AppUtils.isEmpty(operatorType) || AppUtils.isEmpty(appkey) || AppUtils.isEmpty(appToken)) {
			if (!AppUtils.isNull(callback)) {
				callback.onFailure(null, null);
			}
			return;
		}
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/oneClickLogin";
		Map<String, String> map = new HashMap<>();
		map.put("operatorType", operatorType);
		map.put("appkey", appkey);
		map.put("appToken", appToken);
		map.put("authCode", authCode);
		map.put("smdeviceid", CommonParams.getDeviceId());
		HttpClient.request(url, map, new NetCallback<User>() {
			@Override
			public void onSuccess(User response, BaseServer server, String code) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				if (AppUtils.isNull(response)) {
					callback.onFailure("", "");
					return;
				}
				if (!AppUtils.isNull(server)) {
					response.setToken(server.token);
				}
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				callback.onFailure(errCode, errMsg);
			}
		});
	}

	//手机号登录
	public void mobileLogin(String mobile, String smsCode, final ResultCallback<User> callback) {
		// Both mobile and smsCode must pass isInvalidString, or the failure is reported before any
		// network call.
		if (AppUtils.isInvalidString(mobile) || AppUtils.isInvalidString(smsCode)) {
			if (!AppUtils.isNull(callback)) {
				callback.onFailure(null, null);
			}
			return;
		}
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/mobileLogin";
		Map<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		params.put("smsCode", smsCode);
		params.put("smdeviceid", CommonParams.getDeviceId());
		params.put("visitorType", "1");
		HttpClient.request(url, params, new NetCallback<User>() {
			@Override
			public void onSuccess(User response, BaseServer server, String code) {
				if (callback == null) {
					return;
				}
				if (AppUtils.isNull(response)) {
					callback.onFailure("", "");
					return;
				}
				if (!AppUtils.isNull(server)) {
					response.setToken(server.token);
				}
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				if (callback == null) {
					return;
				}
				callback.onFailure(errCode, errMsg);
			}
		});
	}


	public void requestVerificationCode(final Object tag, final String mobile, final com.lannonex.assassin.common.net.ResultCallback<String> callback) {
		if (AppUtils.isInvalidString(mobile)) {
			if (callback != null) {
				callback.onFailure(null, null);
			}
			return;
		}
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/verificationCode";
		Map<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		// A raw HttpCallback is used, so the reply arrives as plain text and is parsed here
		// instead of being mapped to a bean.
		HttpClient.request(url, params, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				if (AppUtils.isEmpty(response)) {
					callback.onFailure("", "");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					// optString returns "" for a missing key, so a reply without code ends up in
					// the failure branch with an empty code.
					String code = jsonObject.optString("code");
					// Only a code of "0" counts as success, and it carries no payload. Any other
					// code passes code and msg along, e.g. {"code":"5","msg":"m"} gives
					// onFailure("5","m").
					if (TextUtil.isEqual("0", code)) {
						callback.onSuccess(null);
						return;
					}
					String msg = jsonObject.optString("msg");
					callback.onFailure(code, msg);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFailure("", "");
				}
			}

			@Override
			public void onFailure(String err) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				// A transport failure has no code, so only the error text reaches the caller.
				callback.onFailure(null, err);
			}
		});
	}

	public void deleteDevice(String userType, final com.lannonex.assassin.common.net.ResultCallback<String> callback) {
		// An invalid userType fails with code "" and a null message, and no request is sent.
		if (AppUtils.isInvalidString(userType)) {
			if (!AppUtils.isNull(callback)) {
				callback.onFailure("", null);
			}
			return;
		}
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/delDevice";
		Map<String, String> params = new HashMap<>();
		params.put("usertype", userType);
		HttpClient.request(url, params, new NetCallback<String>() {
			@Override
			public void onSuccess(String response, BaseServer server, String code) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				// The reply body is ignored; success is signalled with null.
				callback.onSuccess(null);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				callback.onFailure(errCode, errCode);
			}
		});
	}

	/**
	 * 获取个人中心用户数据(缓存)
	 */
	public void fetchUserInfo(final ResultCallback<User> callback) {
		// This is the same endpoint as fetchUserInfoWithoutCache; the differences are the cache
		// setting and the UserManager update.
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/getUserInfo";
		HttpClient.request(url, new NetCallback<User>() {
			@Override
			public void onSuccess(User response, BaseServer server, String message) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				// Only a non-null user is saved to UserManager, and that happens before the caller
				// is told, so the caller already sees the stored data.
				if (AppUtils.isNull(response)) {
					callback.onFailure("", "");
					return;
				}
				//保存用户信息
				UserManager.getInstance().updateUserInfo(response);
				//抛出用户信息
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				callback.onFailure(errCode, errMsg);
			}

			@Override
			public String parseData(JSONObject rookJson) {
				// The payload is the first element of the root's datas array, turned back into
				// text. An empty array makes get(0) throw JSONException, so "" is returned, e.g.
				// {"datas":[]} yields "".
				JSONArray datas = rookJson.optJSONArray("datas");
				try {
					return datas.get(0).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "";
			}
		});
	}

	/**
	 * 获取个人中心用户数据(不走缓存)
	 */
	public void fetchUserInfoWithoutCache(final ResultCallback<User> callback) {
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/getUserInfo";
		HttpClient.request(url, new NetCallback<User>() {
			@Override
			public void onSuccess(User response, BaseServer server, String message) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				// Nothing is written to UserManager here, so the fresh data reaches only the
				// caller.
				if (AppUtils.isNull(response)) {
					callback.onFailure("", "");
					return;
				}
				//抛出用户信息
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				callback.onFailure(errCode, errMsg);
			}

			@Override
			public String parseData(JSONObject rookJson) {
				JSONArray datas = rookJson.optJSONArray("datas");
				try {
					return datas.get(0).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "";
			}

			@Override
			public boolean isCacheEnabled() {
				// Turning the cache off forces a network fetch on every call.
				return false;
			}
		});
	}

	/**
	 * 退出登录
	 */
	public void logout(final ResultCallback<String> callback) {
		final String url = "https://userapi-ckcs.lannonex.com/ckcsmould_ucenter/login/exit";
		HttpClient.request(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// Any reply body counts as success; only a transport failure reaches onFailure.
				if (AppUtils.isNull(callback)) {
					return;
				}
				callback.onSuccess(null);
			}

			@Override
			public void onFailure(String err) {
				if (AppUtils.isNull(callback)) {
					return;
				}
				callback.onFailure(null, err);
			}
		});
	}

}
