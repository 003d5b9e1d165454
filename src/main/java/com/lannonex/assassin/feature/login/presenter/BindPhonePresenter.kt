/*
 * Drives the bind-phone screen: sendCode requests an SMS code and toasts the outcome, and
 * bindPhone submits the number and code through LoginFlow.loginWithMobile. A successful bind shows
 * a toast, dispatches a lifecycle event for the page and then closes the screen through the view's
 * title-back handler. pausePage lets the activity report its pause to ActivityLifecycleManager
 * under its page name.
 */
package com.lannonex.assassin.feature.login.presenter

import com.renveza.common.base.BasePresenter
import com.renveza.common.toast.SafeToast
import com.renveza.common.toast.ToastMessenger
import com.lannonex.assassin.lifecycle.ActivityLifecycleManager
import com.lannonex.assassin.common.net.ResultCallback
import com.lannonex.assassin.login.LoginApi
import com.lannonex.assassin.login.LoginFlow
import com.lannonex.assassin.module.login.ui.BindPhoneActivity
import com.lannonex.assassin.util.DeviceUtils

class BindPhonePresenter: BasePresenter<BindPhoneActivity>() {
    fun pausePage(){
        ActivityPageReporter()
    }

    private fun  ActivityPageReporter(){
        ActivityLifecycleManager.getInstance().

        onPause(activity, activity.pageName())
    }
    private fun   bindActivityLifecycle(){
        ActivityLifecycleManager.getInstance().


        dispatchEvent(activity, activity.pageName(), "", "")
    }
    fun   sendCode(phone: String?)  {
        if (DeviceUtils.isBlankOrNull(phone)) {
            SafeToast.showSafeText(activity, "请输入手机号")
            return
        }

        LoginApi.getInstance().requestVerificationCode(hashCode(), phone, object : ResultCallback<String?> {
            override fun onSuccess(result: String?) {
                SafeToast.showSafeText(activity, "验证码已发送")
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                SafeToast.showSafeText(activity, errorMessage ?: "获取验证码失败，请稍后重试")
            }
        })
    }


    fun   bindPhone(phone: String?, code: String?) {
        // Unlike sendCode, a blank phone or code returns silently without a toast.
        if (DeviceUtils.isBlankOrNull(phone) || DeviceUtils.isBlankOrNull(code)) return
        LoginFlow.loginWithMobile(activity, phone, code, object : LoginFlow.LoginListener {

            override fun onSuccess() {
                ToastMessenger.showToast("绑定成功")
                // Reports the bind with empty extra fields, before the view is told to go back.
                bindActivityLifecycle()
                mView.onTitleBackClick()
            }

            override fun onFailure(code: String?, message: String?) {
                // An empty or null message falls back to a generic retry prompt.
                SafeToast.showSafeText(activity, if (DeviceUtils.isBlankOrNull(message)) "绑定失败,请重试" else message)
            }

            override fun onCancel() {
            }
        })
    }


}
