/*
 * Handles phone-number login: login validates the number and SMS code, then hands them to
 * LoginManager, and sendCode requests a code for the number. Both show a toast for missing input
 * and stop before any request is made. A successful login dispatches a lifecycle event for the
 * page and tells the view through onLoginSuccess; onDestroy reports the pause and resets
 * LoginManager before the base cleanup.
 */
package com.lannonex.assassin.feature.login.presenter

import com.renveza.common.base.BasePresenter
import com.renveza.common.toast.SafeToast
import com.lannonex.assassin.lifecycle.ActivityLifecycleManager
import com.lannonex.assassin.common.net.ResultCallback
import com.lannonex.assassin.login.LoginApi
import com.lannonex.assassin.login.LoginManager
import com.lannonex.assassin.module.login.bean.User
import com.lannonex.assassin.module.login.ui.PhoneLoginActivity
import com.lannonex.assassin.util.DeviceUtils

class PhoneLoginPresenter: BasePresenter<PhoneLoginActivity>() {
//    作用：验证码登录
    fun login(phone: String?, code: String?) {
        // The phone is checked before the code, so with both blank only the phone prompt appears.
        if (DeviceUtils.isBlankOrNull(phone)) {
            SafeToast.showSafeText(activity, "请输入手机号")
            return
        }
        if (DeviceUtils.isBlankOrNull(code)) {
            SafeToast.showSafeText(activity, "请输入验证码")
            return
        }
        LoginManager.getInstance().loginWithPassword(
            activity,
            phone,
            code,
            object : LoginManager.LoginCallback<User>{
                override fun onSuccess2(user: User?) {
                    //登录成功上报
                    ActivityLifecycleManager.getInstance().dispatchEvent(
                        activity,
                        activity.pageName(),
                        null,
                        null
                    );
                    // onLoginSuccess is reached only after the lifecycle event has been
                    // dispatched.
                    mView?.onLoginSuccess()
                }

                // Login errors produce no toast or view call here.
                override fun onError(message: String?) {
                }

            }
        )
    }
//    作用：获取验证码
   fun  sendCode(phone: String?) {
        if (DeviceUtils.isBlankOrNull(phone)) {
            SafeToast.showSafeText(activity, "请输入手机号")
            return
        }
        LoginApi.getInstance().requestVerificationCode(
            hashCode(),
            phone,
            object : ResultCallback<String?> {
                override fun onSuccess(result: String?) {
                    SafeToast.showSafeText(activity, "验证码已发送")
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // Uses the server's message when present, otherwise a generic retry prompt.
                    SafeToast.showSafeText(activity, errorMessage ?: "获取验证码失败，请稍后重试")
                }
            }
        )
   }

    override fun onDestroy() {
        ActivityLifecycleManager.getInstance().onPause(activity, activity.pageName())
        LoginManager.getInstance().reset()
        super.onDestroy()
    }
}
