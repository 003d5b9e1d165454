/*
 * Wraps three account-binding requests to the user center: binding a mobile number with an SMS
 * code, binding a third-party account from a LoginInfo, and unbinding one by unionid and openid.
 * Each method builds an ordered parameter map, sends it through HttpRequests.get and adapts the
 * JsonResponseCallback into the caller's optional ResultCallback, so a null listener just drops
 * the outcome. The three differ in what they hand back on success and in which error code they
 * pass on.
 */
package com.lannonex.assassin.feature.login.api

import app.core.base.common.data.remote.api.BaseApi
import com.lannonex.assassin.common.net.BaseServer
import com.lannonex.assassin.common.net.HttpRequests
import com.lannonex.assassin.common.net.JsonResponseCallback
import com.lannonex.assassin.common.net.ResultCallback
import com.lannonex.assassin.module.login.bean.LoginInfo
import com.lannonex.assassin.util.DeviceUtils

object BindingApi: BaseApi() {
    /**
     * On success the raw response data is forwarded; on error the server's code is replaced by an
     * empty string and only the message is kept.
     */
    fun bindMobile(mobile: String, verCode: String, listener: ResultCallback<String>?) {
        val params = LinkedHashMap<String, String>()
        params["mobile"] = mobile
        params["smsCode"] = verCode
        val url = "https://user-api.example/ucenter/login/bindingMobile"
        HttpRequests.get(url, params, object : JsonResponseCallback<String>() {
            override fun onData(data: String?,server: BaseServer?, extra: String?) {
                listener?.onSuccess(data)
            }

            override fun onError(code: String?, message: String?) {
                listener?.onError("", message)
            }
        })
    }


    fun unbindOther(unionid: String?, openId: String?, listener: ResultCallback<String>?) {
        val params = LinkedHashMap<String, String>()
        params["usertype"] = "2"
        // Null ids are sent as empty strings rather than left out, so both keys are always present
        // in the query.
        params["unionid"] = unionid ?: ""
        params["openid"] = openId ?: ""
        val url = "https://user-api.example/ucenter/login/untiedOther"
        HttpRequests.get(url, params, object : JsonResponseCallback<String>() {
            override fun onData(data: String?, server: BaseServer?, extra: String?) {
                listener?.onSuccess("")
            }

            override fun onError(code: String?, message: String?) {
                listener?.onError(code, message)
            }
        })
    }

    fun bindOther(loginInfo: LoginInfo, listener: ResultCallback<String>?) {
        // When DeviceUtils.isNull rejects the LoginInfo, the listener gets a null code and message
        // and no request is sent.
        if (DeviceUtils.isNull(loginInfo)) {
            listener?.onError(null, null)
            return
        }
        val params = LinkedHashMap<String, String>()
        params["unionid"] = loginInfo.unionid
        params["usertype"] = "2"
        params["sex"] = loginInfo.sex.toString()
        params["figureurl"] = loginInfo.figureurl
        params["nickname"] = loginInfo.nickname
        params["openid"] = loginInfo.openId
        val url = "https://user-api.example/ucenter/login/bindOther"
        HttpRequests.get(url, params, object : JsonResponseCallback<String>() {
            override fun onData(data: String?, server: BaseServer?, extra: String?) {
                listener?.onSuccess(null)
            }

            override fun onError(code: String?, message: String?) {
                listener?.onError(code, message)
            }
        })
    }
}
