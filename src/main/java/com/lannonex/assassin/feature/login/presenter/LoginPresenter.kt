/*
 * Runs the login chooser screen: it offers WeChat login, one-click login with a fallback to the
 * phone-login page, and navigation to that page. It listens on the shared EventBus from onCreate
 * until onDestroy, and a message with event id 5 marks login as succeeded, reports it and closes
 * the page. On destroy it also reports the pause and resets LoginManager.
 */
package com.lannonex.assassin.feature.login.presenter

import com.renveza.common.base.BasePresenter
import com.renveza.common.event.EventBus
import com.renveza.common.event.model.EventMessage
import com.lannonex.assassin.lifecycle.ActivityLifecycleManager
import com.lannonex.assassin.login.LoginManager
import com.lannonex.assassin.module.login.bean.User
import com.lannonex.assassin.module.login.ui.LoginActivity
import com.lannonex.assassin.session.UserSession
import com.lannonex.assassin.util.Navigator
import java.util.Observable
import java.util.Observer

class LoginPresenter : BasePresenter<LoginActivity>(), Observer {
    /**
     * Set only by update() on event 5 and never cleared, so once true it stays true for this
     * presenter.
     */
    private var isLoginSuccess = false
    fun isLoginSucceeded(): Boolean {
        return isLoginSuccess
    }


    //    作用：微信登录功能
    fun  startWeChatLogin() {
        // Both callbacks are empty; this presenter reacts to a successful login only through
        // update().
        LoginManager.getInstance().loginWithWeChat(activity,object :LoginManager.LoginCallback<User>{
            override fun onSuccess2(user: User?) {

            }

            override fun onError(message: String?) {
            }

        })
    }
//    作用：进入手机号登录页面
    fun  navigateToPhoneLogin() {
        Navigator.openPhoneLogin(activity)
    }
//    作用：一键验证逻辑
   fun  checkOneKeyLogin(available: Boolean) {
        // When one-click login is unavailable, or later fails with an error, the user is sent to
        // phone login instead.
        if (!available) {
            navigateToPhoneLogin();
            return
        }




        LoginManager.getInstance().oneKeyLoginWithFallback(activity,false,object :LoginManager.LoginCallback<User>{
            override fun onSuccess2(user: User?) {
            }

            override fun onError(message: String?) {
                navigateToPhoneLogin()
            }
        })
    }
//    作用：页面销毁时移除监听并重置登录
    override  fun onDestroy() {
        //检测用户是否登录
        UserSession.getInstance().isLoggedIn()
        EventBus.getInstance().deleteObserver(this)
        ActivityLifecycleManager.getInstance().onPause(activity, activity.pageName())
        LoginManager.getInstance().reset()
        super.onDestroy()
    }


    override fun onCreate() {
        super.onCreate()
        EventBus.getInstance().addObserver(this)

    }

    //    作用：登录成功接受监听事件
    override fun update(o: Observable?, arg: Any?) {
        // Any other argument type or event id is ignored.
        if (arg != null && arg is EventMessage) {
            //5：登录成功事件
            if (arg.eventId == 5) {
                isLoginSuccess = true
                //登录成功上报
                ActivityLifecycleManager.getInstance().dispatchEvent(
                    activity,
                    mView.pageName(),
                    null,
                    null
                );
                mView?.onTitleBackClick()
            }
        }
    }
}
