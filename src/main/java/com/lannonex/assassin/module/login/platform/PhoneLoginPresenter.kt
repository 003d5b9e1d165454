/*
 * Handles the phone-number login screen: sending an SMS verification code, and logging in with
 * phone plus code through LoginManager.loginByMobile. The phone is checked before the code, each
 * with its own toast, so only the first missing field is reported. A successful login dispatches a
 * plugin action for the host's source tag, then calls the view's onLoginSuccess. onDestroy
 * dispatches a plugin close for the same tag and releases LoginManager's loading before
 * super.onDestroy.
 */
package com.lannonex.assassin.module.login.platform

import com.renveza.common.base.ActivityFragmentBase
import com.renveza.common.toast.ToastUtils
import com.lannonex.assassin.common.net.ResultCallback
import com.lannonex.assassin.common.plugin.PluginManager
import com.lannonex.assassin.module.login.api.LoginManager
import com.lannonex.assassin.module.login.api.SmsCodeApi
import com.lannonex.assassin.module.login.bean.User
import com.lannonex.assassin.module.login.ui.PhoneLoginActivity
import com.lannonex.assassin.util.AppUtils

class PhoneLoginPresenter : ActivityFragmentBase<PhoneLoginActivity>() {

    fun loginWithPhone(phone: String?, smsCode: String?) {
        if (AppUtils.isInvalidString(phone)) {
            ToastUtils.show(getHost(), "请输入手机号")
            return
        }
        if (AppUtils.isInvalidString(smsCode)) {
            ToastUtils.show(getHost(), "请输入验证码")
            return
        }
        // The login call gets getActivity(), while toasts and the plugin dispatch use getHost().
        LoginManager.getInstance().loginByMobile(getActivity(), phone, smsCode, object : LoginManager.LoginCallback<User> {
            override fun onSuccess(user: User?) {
                PluginManager.getInstance().dispatchAction(getHost(), getHost().getSourceTag(), null, null)
                // view is null-checked because the callback may arrive after the view is gone.
                view?.onLoginSuccess()
            }

            // Failure does nothing here, so no error toast comes from this presenter.
            override fun onFailure(errMessage: String?) {

            }
        })
    }

    fun sendSmsCode(phone: String?) {
        if (AppUtils.isInvalidString(phone)) {
            ToastUtils.show(getHost(), "请输入手机号")
            return
        }
        // Same request and toasts as BindPhonePresenter.sendSmsCode, keyed by this presenter's
        // hashCode().
        SmsCodeApi.getInstance().requestVerificationCode(hashCode(), phone, object : ResultCallback<String> {

            override fun onSuccess(data: String?) {
                ToastUtils.show(getHost(), "验证码已发送")
            }

            override fun onFailure(code: String?, message: String?) {
                ToastUtils.show(getHost(), message ?: "获取验证码失败，请稍后重试")
            }
        })
    }

    override fun onDestroy() {
        // Runs on every destroy, whatever the login outcome, so after a success both an action and
        // a close are dispatched for the same tag.
        PluginManager.getInstance().dispatchClose(getHost(), getHost().getSourceTag())
        LoginManager.getInstance().releaseLoading()
        super.onDestroy()
    }
}
