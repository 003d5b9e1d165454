/*
 * Runs the app's login flows on top of LoginApi2: device, WeChat, SMS code and carrier one-click
 * login, plus logout and fetching a WeChat token. The interactive flows show one shared loading
 * dialog and call the API. When the server marks the account with oldAccount "1", they ask whether
 * to clear the guest data, then record the user in UserManager, bind the push alias and report
 * through LoginCallback. One-click login relies on AutoLoginManager having been set up by
 * initAvoidPwdLogin, whose progress is tracked by two boolean fields. Each success reported
 * through callbackResult also cancels the carrier number pre-fetch.
 */
package com.lannonex.assassin.module.login.api;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gx.easttv.core.common.utils.ActivityUtils;
import com.gx.easttv.core.common.utils.log.LogUtils2;
import com.gx.easttv.core.common.utils.text.StringUtils2;
import com.renveza.common.AppGlobals;
import com.renveza.common.toast.ToastUtil;
import com.lannonex.assassin.R;
import com.lannonex.assassin.listener.SafeCallback;
import com.lannonex.assassin.common.dialog.DialogFactory;
import com.lannonex.assassin.common.dialog.LoadingDialog;
import com.lannonex.assassin.common.net.CommonParams;
import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.module.login.annotation.UserPlatform;
import com.lannonex.assassin.module.login.authconfig.CarrierAuthConfig;
import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.login.platform.PlatformLoginHelper;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.Navigator;
import com.my.sdk.stpush.STPushManager;
import com.sh.sdk.shareinstall.autologin.AutoLoginManager;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginStatusCallBack;

import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform.login.LoginListener;
import net.jalvavan.easttv.thirdplatform.login.LoginResult;
import net.jalvavan.easttv.thirdplatform.login.bean.PlatformUser;

/**
 * @desc : 登录管理器
 */
public class LoginManager {

	private static final String TAG = "LoginManager";

	/**
	 * Created lazily in getInstance.
	 */
	private static LoginManager instance;

	/**
	 * One dialog is shared by every flow. dismissLoading drops it after hiding it, so the next
	 * showLoading builds a new one with that call's context.
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * Becomes true only on a successful init, so a failed init can be tried again by calling
	 * initAvoidPwdLogin later.
	 */
	private boolean avoidPwdInitialized = false;//免密登录是否已初始化

	/**
	 * Makes calls that arrive while an init is still pending return early, so only one init
	 * request is outstanding at a time.
	 */
	private boolean avoidPwdInitializing = false;//正在初始化免密登录

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both passed the outer one from each creating an instance.
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 设备登录
	 */
	public void loginByDevice(final LoginCallback<User> callback) {
		//1.调用设备登录
		LoginApi2.getInstance().deviceLogin(new com.lannonex.assassin.common.net.ResultCallback<User>() {
			@Override
			public void onSuccess(User response) {
				//1.保存登录信息
				UserManager.getInstance().login(response, UserPlatform.DEVICE);
				// Device login is the only flow here that calls saveUser after login.
				UserManager.getInstance().saveUser(response);
				//2.绑定推送别名
				bindPushAlias(response);
				//3.回调登录信息
				callbackResult(callback, response);
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				//登录失败
				callbackFailure(callback, errMessage);
			}
		});
	}

	/**
	 * 预取号
	 */
	public void initAvoidPwdLogin(Context context) {
		// A null context is ignored with no feedback.
		if (AppUtils.isNull(context)) {
			return;
		}
		if (avoidPwdInitializing) {
			//正在初始化
			return;
		}
		// Once set up, the pre-fetch is started again only if the last one did not succeed.
		if (avoidPwdInitialized) {
			//检查预取号状态
			if (!AutoLoginManager.getInstance().isPreGetNumberSuccess()) {
				AutoLoginManager.getInstance().preAvoidPwdLogin(null);
			}
		} else {
			// Set before the SDK call so that repeat calls return early until one of the listener
			// methods runs.
			avoidPwdInitializing = true;
			AutoLoginManager.getInstance().initAvoidPwd(context, CarrierAuthConfig.getAppId(), CarrierAuthConfig.getAppKey(context), CarrierAuthConfig.getAppSecret(), new AvoidPwdLoginInitListener() {
				@Override
				public void onInitSuccess() {
					avoidPwdInitializing = false;
					avoidPwdInitialized = true;
					AutoLoginManager.getInstance().preAvoidPwdLogin(null);
				}

				@Override
				public void onInitError(String error) {
					// An error clears only the in-progress flag, leaving avoidPwdInitialized false
					// so the next call starts a fresh init.
					avoidPwdInitializing = false;
				}
			});
		}
	}

	/**
	 * 取消预取号
	 */
	private void cancelPreAvoidPwdLogin2() {
		// Called from callbackResult on every reported success.
		AutoLoginManager.getInstance().cancelPreAvoidPwdLogin();
	}


	/**
	 * 显示加载框
	 */
	private void showLoading(Context context) {
		if (AppUtils.isNull(context)) {
			return;
		}
		// A dialog is shown only when the context resolves to an Activity that is not destroyed.
		Activity activity = ActivityUtils.getActivity(context);
		if (AppUtils.isNull(activity) || ActivityUtils.isDestroyed(activity)) {
			return;
		}
		// Dismissing first clears the field when a dialog is showing, so the dialog is rebuilt
		// with the current context.
		dismissLoading();
		try {
			if (AppUtils.isNull(mLoadingDialog)) {
				mLoadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme);
			}
			if (mLoadingDialog.isShowing()) {
				return;
			}
			// Any exception from building or showing the dialog is swallowed, so a failed show
			// never breaks the login flow.
			mLoadingDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 微信登录
	 */
	public void loginByWeChat(Context context, @Nullable LoginCallback<User> callback) {
		if (AppUtils.isNull(context)) {
			callbackFailure(callback, "");
			return;
		}
		//1.检查微信客户端是否存在
		if (!ThirdPlatformManager.isInstalled(2, context)) {
			callbackFailure(callback, "请先安装微信客户端");
			ToastUtil.show("请先安装微信客户端");
			return;
		}
		//2.请求微信用户信息
		requestWeChatLoginInfo(context, new LoginCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo loginInfo) {
				//调用三方登录接口
				loginWithWeChat(context, loginInfo, callback);
			}

			@Override
			public void onFailure(String errMessage) {
				// The authorisation error text is not passed on; callers get "".
				callbackFailure(callback, "");
			}
		});
	}

	/**
	 * 请求微信授权获取用户信息
	 */
	private void requestWeChatLoginInfo(Context context, LoginCallback<LoginInfo> callback) {
		if (AppUtils.isNull(context)) {
			callbackFailure(callback, "");
			return;
		}
		// A null result, an error and a cancel all end as a failure with ""; a cancel also shows a
		// toast.
		PlatformLoginHelper.loginWithPlatform(context, 2, new PlatformLoginHelper.PlatformAuthCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo response) {
				if (AppUtils.isNull(response)) {
					callbackFailure(callback, "");
					return;
				}
				// callbackResult also cancels the carrier pre-fetch, even for this middle step.
				callbackResult(callback, response);
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				callbackFailure(callback, "");
			}

			@Override
			public void onCancel() {
				ToastUtil.show("您已取消微信登录授权");
				callbackFailure(callback, "");
			}
		});
	}

	/**
	 * 调用微信登录接口
	 */
	private void loginWithWeChat(Context context, LoginInfo loginInfo, LoginCallback<User> callback) {
		if (AppUtils.isNull(context) || AppUtils.isNull(loginInfo)) {
			callbackFailure(callback, "");
			return;
		}
		// The loading dialog is dismissed first thing in both reply branches.
		showLoading(context);
		LoginApi2.getInstance().otherLogin(UserPlatform.THIRD_PARTY, loginInfo, new com.lannonex.assassin.common.net.ResultCallback<User>() {
			@Override
			public void onSuccess(final User response) {
				dismissLoading();
				if (AppUtils.isNull(response)) {
					callbackFailure(callback, "");
					return;
				}
				// The dialog is asked for only when oldAccount equals "1"; a value such as "0" or
				// null goes straight on.
				boolean needDialog = !AppUtils.isNull(response) && StringUtils2.isEqual(response.getOldAccount(), "1");
				// UserManager.login runs only after clearGuestAndContinue reports success, so an
				// aborted flow leaves no user logged in.
				clearGuestAndContinue(context, needDialog, UserPlatform.THIRD_PARTY, new LoginFlowCallback() {
					@Override
					public void onSuccess() {
						//登录成功
						ToastUtil.show("登录成功");
						//登录
						UserManager.getInstance().login(response, UserPlatform.THIRD_PARTY);
						//绑定推送服务
						bindPushAlias(response);
						//回调登录
						callbackResult(callback, response);
					}

					@Override
					public void onFailure() {
						//登录失败
						ToastUtil.show("登录失败");
						callbackFailure(callback, "");
					}
				});
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				// The toast uses the server message when it is valid and a generic text otherwise,
				// while the callback receives errCode, not the message.
				dismissLoading();
				//登录失败
				ToastUtil.show(AppUtils.isInvalidString(errMessage) ? "登录失败" : errMessage);
				//登录失败
				callbackFailure(callback, errCode);
			}
		});
	}

	/**
	 * 绑定推送别名
	 */
	private void bindPushAlias(User user) {
		// No alias is bound unless the user has a valid accid.
		if (AppUtils.isNull(user) || AppUtils.isInvalidString(user.getAccid())) {
			return;
		}
		STPushManager.getInstance().bindAlias(AppGlobals.getContext(), user.getAccid());

	}

	/**
	 * 手机登录
	 */
	public void loginByMobile(Context context, String mobile, String smsCode, @NonNull LoginCallback<User> callback) {
		// Empty input fails before the loading dialog is shown.
		if (AppUtils.isNull(context) || StringUtils2.isEmpty(mobile) || StringUtils2.isEmpty(smsCode)) {
			callbackFailure(callback, "");
			return;
		}
		//1.调用手机验证码登录接口
		showLoading(context);
		LoginApi2.getInstance().mobileLogin(mobile, smsCode, new com.lannonex.assassin.common.net.ResultCallback<User>() {
			@Override
			public void onSuccess(final User response) {
				dismissLoading();
				if (AppUtils.isNull(response)) {
					callbackFailure(callback, "");
					return;
				}
				boolean needDialog = !AppUtils.isNull(response) && StringUtils2.isEqual(response.getOldAccount(), "1");
				// THIRD_PARTY is what deleteDevice receives as usertype if the dialog path runs,
				// while the login itself is recorded as MOBILE.
				clearGuestAndContinue(context, needDialog, UserPlatform.THIRD_PARTY, new LoginFlowCallback() {
					@Override
					public void onSuccess() {
						//登录成功
						ToastUtil.show("登录成功");
						//登录
						UserManager.getInstance().login(response, UserPlatform.MOBILE);
						//绑定推送服务
						bindPushAlias(response);
						//回调登录
						callbackResult(callback, response);
					}

					@Override
					public void onFailure() {
						//登录失败
						ToastUtil.show("登录失败");
						callbackFailure(callback, "");
					}
				});
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				dismissLoading();
				//登录失败
				ToastUtil.show(AppUtils.isInvalidString(errMessage) ? "登录失败" : errMessage);
				//登录失败
				callbackFailure(callback, errCode);
			}
		});
	}

	/**
	 * 是否清除弹窗
	 */
	private void showClearGuestDialog(Context context, DialogFactory.DialogCallback callback) {
		// For a destroyed context no dialog is shown and onConfirm("") is called at once, which
		// clearGuestAndContinue treats as aborting the login.
		if (ActivityUtils.isDestroyed(context)) {
			if (!AppUtils.isNull(callback)) {
				callback.onConfirm("");
			}
			return;
		}
		// Which button triggers onConfirm and which triggers onCancel is decided by DialogFactory.
		DialogFactory.createTwoButtonDialog(
				context,
				"登录后本机器中的“游客”账号信息将被清除是否继续？",
				"",
				callback).show();
	}

	/**
	 * 一键登录
	 */
	public void loginOneClick(Activity activity, LoginCallback<User> callback) {

		// A null activity returns without calling the callback.
		if (AppUtils.isNull(activity)) {
			return;
		}
		// Passing true means every fallback opens the normal login screen instead of failing
		// quietly.
		checkAvoidPwdAndLogin(activity, true, callback);
	}

	/**
	 * 检查免密登录状态并登录
	 */
	public void checkAvoidPwdAndLogin(final Activity activity, final boolean isShowToast, final LoginCallback<User> callback) {
		if (AppUtils.isNull(activity)) {
			return;
		}
		AutoLoginManager.getInstance().getAvoidPwdLoginStatus(new AvoidPwdLoginStatusCallBack() {

			@Override
			public void callBack(boolean isInitSuccess, boolean isPreGetNumberSuccess, String operatorType) {
				LogUtils2.e("LoginManager" + "isInitSuccess>>" + isInitSuccess + ">>isPreGetNumberSuccess>>" + isPreGetNumberSuccess + ">>operatorType" + operatorType);
				// One-click login runs only when the SDK is initialised, the pre-fetch succeeded
				// and operatorType is not "-1". Otherwise, with isShowToast false, the callback
				// gets a success with a null user, so callers must handle null.
				if (isInitSuccess && isPreGetNumberSuccess && !StringUtils2.isEqual(operatorType, "-1")) {
					doOneClickLogin(activity, isShowToast, callback);
				} else {
					if (isShowToast) {
						Navigator.openLogin(activity);
					} else {
						callbackResult(callback, null);
						AutoLoginManager.getInstance().closeOperatorActivity();
					}
				}
			}
		});
	}

	/**
	 * 自动登录
	 */
	private void doOneClickLogin(final Activity activity, final boolean isShowFailureToast, final LoginCallback<User> callback){
		// The dialog is dismissed in the failure branches below, or in submitOneClickToken once
		// the server replies.
		showLoading(activity);
		AutoLoginManager.getInstance().doAvoidPwdLogin(activity, new AvoidPwdLoginListener() {
			/**
			 * 取号成功回调
			 */
			@Override
			public void onGetLoginTokenSuccess(String operatorType, String token, String secureMobile) {
				LogUtils2.d("LoginManager" + "operatorType>>" + operatorType + ">>secureMobile>>" + secureMobile);
				// secureMobile is passed on as the authCode argument of oneClickLogin.
				submitOneClickToken(activity, callback, operatorType, token, secureMobile, isShowFailureToast);
			}

			/**
			 * 取号失败回调
			 */
			@Override
			public void onGetLoginTokenFaild(String operatorType, String code, String errorMsg) {
				LogUtils2.d("LoginManager" + "operatorType>>" + operatorType + ">>code>>" + code + ">>errorMsg>>" + errorMsg);
				dismissLoading();
				// Code "1001" skips the toast and the navigation but is still reported as a
				// failure, e.g. code "1001" and msg "x" give "1001:x".
				if (!StringUtils2.isEqual(code, "1001")) {
					//错误码不是1001时提示失败
					ToastUtil.show("一键登录失败");
					if (isShowFailureToast) {
						//跳转到原有的登录界面
						Navigator.openLogin(activity);
					}
				}
				callbackFailure(callback, code + ":" + errorMsg);
				//关闭授权页面
				AutoLoginManager.getInstance().closeOperatorActivity();
			}

			/**
			 * 点击授权页其他登录方式回调
			 */
			@Override
			public void onOtherWayLogin() {
				LogUtils2.d("LoginManager" + "onOtherWayLogin");
				//跳转到其他登录方式的界面
				if (isShowFailureToast) {
					//跳转到原有的登录界面
					Navigator.openLogin(activity);
				}
				dismissLoading();
				// The fixed message "otherWayLogin" lets callers tell this case apart from real
				// errors.
				callbackFailure(callback, "otherWayLogin");
				//关闭授权页面
				AutoLoginManager.getInstance().closeOperatorActivity();
			}
		});
	}

	/**
	 * 提交一键登录token
	 */
	private void submitOneClickToken(final Context context, final LoginCallback<User> callback, String operatorType, String token, String secureMobile, final boolean isShowFailureToast) {
		// If appKey is empty, oneClickLogin fails at once with null code and message, so the
		// callback gets "null:null" through the concatenation below.
		String appKey = CommonParams.getShareInstallAppKey(context);
		LoginApi2.getInstance().oneClickLogin(operatorType, appKey, token, secureMobile,
				new com.lannonex.assassin.common.net.ResultCallback<User>() {

					@Override
					public void onSuccess(final User response) {
						dismissLoading();
						if (AppUtils.isNull(response)) {
							callbackFailure(callback, "");
							return;
						}
						//关闭授权页面
						AutoLoginManager.getInstance().closeOperatorActivity();
						//判断是否需要清除
						boolean needClear = !AppUtils.isNull(response) && StringUtils2.isEqual(response.getOldAccount(), "1");
						// The carrier page is closed before any guest-clearing dialog, so that
						// dialog is not shown behind it.
						clearGuestAndContinue(context, needClear, UserPlatform.MOBILE, new LoginFlowCallback() {
							@Override
							public void onSuccess() {
								ToastUtil.show("登录成功");
								//保存用户信息
								UserManager.getInstance().login(response, UserPlatform.MOBILE);
								//绑定推送别名
								bindPushAlias(response);
								//回调登录成功
								callbackResult(callback, response);
							}

							@Override
							public void onFailure() {
								ToastUtil.show("登录失败");
								if (isShowFailureToast) {
									Navigator.openLogin(context);
								}
								callbackFailure(callback, "");
							}
						});
					}

					@Override
					public void onFailure(String errCode, String errMessage) {
						dismissLoading();
						ToastUtil.show("一键登录失败，请选择其他登录方式");
						if (isShowFailureToast) {
							//跳转到原有的登录界面
							Navigator.openLogin(context);
						}
						callbackFailure(callback, errCode + ":" + errMessage);
						//关闭授权页面
						AutoLoginManager.getInstance().closeOperatorActivity();
					}
				});
	}

	/**
	 * 清除游客数据并进行回调
	 */
	private void clearGuestAndContinue(final Context context, boolean isOldAccount, final String loginType, final LoginFlowCallback callback) {
		// If the account is not old, or loginType is invalid, the flow goes straight to success
		// with no dialog and no device deletion.
		if (!isOldAccount || AppUtils.isInvalidString(loginType)) {
			if (!AppUtils.isNull(callback)) {
				callback.onSuccess();
			}
			return;
		}
		showClearGuestDialog(context, new DialogFactory.DialogCallback() {
			@Override
			public void onConfirm(String content) {
				// onConfirm ends the flow as a failure, and onCancel deletes the device record
				// before going on.
				if (!AppUtils.isNull(callback)) {
					callback.onFailure();
				}
			}

			@Override
			public void onCancel(String content) {
				// The device record is deleted with loginType as usertype; only a successful
				// delete lets the login finish.
				LoginApi2.getInstance().deleteDevice(loginType, new com.lannonex.assassin.common.net.ResultCallback<String>() {
					@Override
					public void onSuccess(String s) {
						if (!AppUtils.isNull(callback)) {
							callback.onSuccess();
						}
					}

					@Override
					public void onFailure(String errCode, String errMessage) {
						if (!AppUtils.isNull(callback)) {
							callback.onFailure();
						}
					}
				});
			}
		});
	}

	/**
	 * 请求授权并获取微信token
	 */
	public static void fetchPlatformToken(Context context, final SafeCallback<String, String> callback) {
		// A null context reports through SafeCallback.call with no token and starts no
		// authorisation.
		if (AppUtils.isNull(context)) {
			SafeCallback.call(callback);
			return;
		}
		ThirdPlatformManager.login(context, 2, false, true, new LoginListener() {
			@Override
			public void onSuccess(LoginResult result) {
				LogUtils2.e("LoginUtil--loginSuccess>>" + result);
				// The platform is released on every outcome before the result is reported.
				ThirdPlatformManager.release();
				if (AppUtils.isNull(result)) {
					SafeCallback.call(callback);
					return;
				}
				PlatformUser platformInfo = result.getUserInfo();
				//检查微信用户信息是否存在
				if (AppUtils.isNull(platformInfo) || AppUtils.isInvalidString(platformInfo.getToken())) {
					SafeCallback.call(callback);
					return;
				}
				//回调获取到的token
				SafeCallback.callWith(callback, platformInfo.getToken());
			}

			@Override
			public void onFailure(Exception exception) {
				LogUtils2.e("LoginUtil--loginFailure>>" + exception);
				ThirdPlatformManager.release();
				SafeCallback.call(callback);
			}

			@Override
			public void onCancel() {
				LogUtils2.e("LoginUtil--loginCancel");
				ThirdPlatformManager.release();
				SafeCallback.call(callback);
			}
		});
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		// Both outcomes show the same toast and clear the local user, so the local logout never
		// depends on the server reply.
		LoginApi2.getInstance().logout(new com.lannonex.assassin.common.net.ResultCallback<String>() {
			@Override
			public void onSuccess(String s) {
				ToastUtil.show("退出登录成功");
				UserManager.getInstance().logout();
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				ToastUtil.show("退出登录成功");
				UserManager.getInstance().logout();
			}
		});
	}

	/**
	 * 隐藏加载框
	 */
	private void dismissLoading() {
		try {
			// A dialog that exists but is not showing is kept, and only a showing one is dismissed
			// and dropped.
			if (AppUtils.isNull(mLoadingDialog) || !mLoadingDialog.isShowing()) {
				return;
			}
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		} catch (Exception ex) {
		}
	}

	/**
	 * 销毁loading
	 */
	public void releaseLoading() {
		dismissLoading();
		// Unlike dismissLoading, this drops the dialog even when it is not showing.
		mLoadingDialog = null;
	}


	/**
	 * The raw LoginCallback type lets this one helper serve callbacks of any result type.
	 */
	private void callbackFailure(LoginCallback callback, String errMessage) {
		if (AppUtils.isNull(callback)) {
			return;
		}
		callback.onFailure(errMessage);
	}

	private <T> void callbackResult(LoginCallback<T> callback, T result) {
		// The pre-fetch is cancelled before the null check, so it happens even when no callback
		// was given.
		cancelPreAvoidPwdLogin2();
		if (AppUtils.isNull(callback)) {
			return;
		}
		callback.onSuccess(result);
	}

	/**
	 * Failures carry a single string, which may be a message, an error code or "code:msg",
	 * depending on the flow.
	 */
	public interface LoginCallback<T> {

		void onSuccess(T response);

		void onFailure(String errMessage);
	}

	/**
	 * Reports only whether the guest-clearing step lets the login go on; it carries no data.
	 */
	public interface LoginFlowCallback {

		void onSuccess();

		void onFailure();
	}
}
