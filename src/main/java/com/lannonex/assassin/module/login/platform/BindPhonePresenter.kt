/*
 * Drives the bind-phone screen: it requests an SMS code for a phone number, then completes the
 * binding through LoginHelper.loginWithToken. Input is checked with AppUtils before any request is
 * sent. A missing phone in sendSmsCode shows a toast, while bindPhone returns silently if either
 * field is invalid. Binding success dispatches a plugin action for the host's source tag and
 * closes the page, whereas openAccount dispatches a plugin close for that tag instead.
 */
package com.lannonex.assassin.module.login.platform

import com.renveza.common.base.ActivityFragmentBase
import com.renveza.common.toast.GlobalToast
import com.renveza.common.toast.ToastUtils
import com.lannonex.assassin.common.net.ResultCallback
import com.lannonex.assassin.common.plugin.PluginManager
import com.lannonex.assassin.module.login.api.LoginHelper
import com.lannonex.assassin.module.login.api.SmsCodeApi
import com.lannonex.assassin.module.login.ui.BindPhoneActivity
import com.lannonex.assassin.util.AppUtils

class BindPhonePresenter : ActivityFragmentBase<BindPhoneActivity>() {

    fun sendSmsCode(phone: String?) {
        if (AppUtils.isInvalidString(phone)) {
            ToastUtils.show(getHost(), "请输入手机号")
            return
        }
        // The presenter's hashCode() is the first argument; on failure the server message is
        // shown, or a fixed fallback text if it is null.
        SmsCodeApi.getInstance().requestVerificationCode(hashCode(), phone, object : ResultCallback<String> {

            override fun onSuccess(data: String?) {
                ToastUtils.show(getHost(), "验证码已发送")
            }

            override fun onFailure(code: String?, message: String?) {
                ToastUtils.show(getHost(), message ?: "获取验证码失败，请稍后重试")
            }
        })
    }

    fun bindPhone(phone: String?, smsCode: String?) {
        // No toast is shown here, unlike sendSmsCode, so an empty field leaves the screen
        // unchanged.
        if (AppUtils.isInvalidString(phone) || AppUtils.isInvalidString(smsCode)) {
            return
        }
        LoginHelper.loginWithToken(getHost(), phone, smsCode, object : LoginHelper.LoginResultListener {

            override fun onSuccess() {
                // The order is toast, then the plugin action, then closing the page. GlobalToast
                // is used because the page is closed right after.
                GlobalToast.show("绑定成功")
                launchAccountWithDefaults()
                view.closePage()
            }

            override fun onFailure(code: String?, message: String?) {
                // A null or invalid message is replaced by fixed fallback text.
                ToastUtils.show(getHost(), if (AppUtils.isInvalidString(message)) "绑定失败,请重试" else message)
            }

            override fun onCancel() {

            }
        })
    }

    fun openAccount() {
        launchAccount()
    }

    private fun launchAccount() {
        PluginManager.getInstance().dispatchClose(getHost(), getHost().getSourceTag())
    }

    private fun launchAccountWithDefaults() {
        // Empty strings are passed as the last two arguments, where the other presenters pass
        // null.
        PluginManager.getInstance().dispatchAction(getHost(), getHost().getSourceTag(), "", "")
    }
}
