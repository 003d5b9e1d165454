/*
 * Runs the entry login screen. It starts a WeChat login and, once told the outcome, either tries a
 * password-free login or falls back to the phone-login screen. It registers with the EventBus in
 * onCreate and unregisters in onDestroy, so update only fires while the presenter is alive.
 * onDestroy also dispatches a plugin close and releases LoginManager's loading state before
 * calling super.
 */
package com.lannonex.assassin.module.login.platform

import com.renveza.common.base.ActivityFragmentBase
import com.renveza.common.event.EventBus
import com.renveza.common.event.bean.BusEvent
import com.lannonex.assassin.common.plugin.PluginManager
import com.lannonex.assassin.manager.AccountManager
import com.lannonex.assassin.module.login.api.LoginManager
import com.lannonex.assassin.module.login.bean.User
import com.lannonex.assassin.module.login.ui.LoginActivity
import com.lannonex.assassin.util.Navigator
import java.util.Observable
import java.util.Observer

class LoginPresenter : ActivityFragmentBase<LoginActivity>(), Observer {

    fun checkLoginStatus() {
        // The result is not handled here: NoOpLoginCallback ignores both success and failure.
        LoginManager.getInstance().loginByWeChat(getHost(), NoOpLoginCallback())
    }

    /**
     * Example: with false, openHome opens phone login at once. With true, checkAvoidPwdAndLogin
     * runs with false, and only its failure opens phone login; its success does nothing here.
     */
    fun onLoginFinished(success: Boolean) {
        if (!success) {
            openHome()
            return
        }
        LoginManager.getInstance().checkAvoidPwdAndLogin(getActivity(), false, object : LoginManager.LoginCallback<User> {
            override fun onSuccess(user: User?) {

            }

            override fun onFailure(errMessage: String?) {
                openHome()
            }
        })
    }

    fun openHome() {
        Navigator.openPhoneLogin(getHost())
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getInstance().addObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is BusEvent) {
            // Only a BusEvent whose getType() is 5 reacts, by dispatching a plugin action with
            // null extras and then closing the page.
            if (arg.getType() == 5) {
                PluginManager.getInstance().dispatchAction(getHost(), view.getSourceTag(), null, null)
                view?.closePage()
            }
        }
    }

    override fun onDestroy() {
        AccountManager.getInstance().isLoggedIn
        // Unregistering first stops update from running while the rest of the teardown dispatches
        // the close and releases loading.
        EventBus.getInstance().deleteObserver(this)
        PluginManager.getInstance().dispatchClose(getHost(), getHost().getSourceTag())
        LoginManager.getInstance().releaseLoading()
        super.onDestroy()
    }

    class NoOpLoginCallback : LoginManager.LoginCallback<User> {
        override fun onSuccess(user: User?) {

        }

        override fun onFailure(errMessage: String?) {

        }
    }
}
