/*
 * Wraps three account-binding HTTP requests: binding a mobile number with an SMS code, binding a
 * third-party account's profile, and unbinding that account. Each method builds an ordered string
 * map of form fields and passes it to HttpClient.request along with a nested NetCallback adapter.
 * The adapter turns the network result into calls on the caller's optional ResultCallback. The
 * adapters differ in what they forward: mobile binding passes the response string on success,
 * while the other two report null or empty data. The object keeps no state between calls.
 */
package com.lannonex.assassin.module.login.api

import com.gx.easttv.core.common.infrastructure.model.BaseModel
import com.lannonex.assassin.common.net.BaseServer
import com.lannonex.assassin.common.net.HttpClient
import com.lannonex.assassin.common.net.NetCallback
import com.lannonex.assassin.common.net.ResultCallback
import com.lannonex.assassin.module.login.bean.LoginInfo
import com.lannonex.assassin.util.AppUtils

object LoginApi : BaseModel() {

    /**
     * The callback may be null, in which case the result is dropped by the adapter's safe calls.
     */
    fun bindMobile(mobile: String, verCode: String, callback: ResultCallback<String>?) {
        val params = LinkedHashMap<String, String>()
        params["mobile"] = mobile
        params["smsCode"] = verCode
        HttpClient.request("https://userapi.example/ucenter/login/bindingMobile", params, BindMobileCallback(callback))
    }

    fun bindOther(loginInfo: LoginInfo, callback: ResultCallback<String>?) {
        // When AppUtils treats loginInfo as null, failure is reported with a null code and
        // message, and no request is sent.
        if (AppUtils.isNull(loginInfo)) {
            callback?.onFailure(null, null)
            return
        }
        val params = LinkedHashMap<String, String>()
        params["unionid"] = loginInfo.unionid
        // usertype is fixed to "2" here and in untieOther, and the int sex is sent as its decimal
        // string.
        params["usertype"] = "2"
        params["sex"] = loginInfo.sex.toString()
        params["figureurl"] = loginInfo.figureurl
        params["nickname"] = loginInfo.nickname
        params["openid"] = loginInfo.openId
        HttpClient.request("https://userapi.example/ucenter/login/bindOther", params, BindOtherCallback(callback))
    }

    fun untieOther(unionid: String?, openId: String?, callback: ResultCallback<String>?) {
        val params = LinkedHashMap<String, String>()
        params["usertype"] = "2"
        // Null ids become empty strings rather than being left out, so both keys are always sent.
        params["unionid"] = unionid ?: ""
        params["openid"] = openId ?: ""
        HttpClient.request("https://userapi.example/ucenter/login/untiedOther", params, UntieOtherCallback(callback))
    }

    /**
     * On failure the code is replaced by an empty string and only s1 is kept as the message.
     */
    class BindMobileCallback(private val callback: ResultCallback<String>?) : NetCallback<String>() {

        override fun onSuccess(s: String?, server: BaseServer<String>?, s1: String?) {
            callback?.onSuccess(s)
        }

        override fun onFailure(s: String?, s1: String?) {
            callback?.onFailure("", s1)
        }
    }

    /**
     * Success data is not passed on; the caller only learns that the binding succeeded, through
     * onSuccess(null).
     */
    class BindOtherCallback(private val callback: ResultCallback<String>?) : NetCallback<String>() {

        override fun onSuccess(s: String?, server: BaseServer<String>?, s1: String?) {
            callback?.onSuccess(null)
        }

        override fun onFailure(s: String?, s1: String?) {
            callback?.onFailure(s, s1)
        }
    }

    /**
     * Success reports an empty string; failure arguments are passed through unchanged.
     */
    class UntieOtherCallback(private val callback: ResultCallback<String>?) : NetCallback<String>() {

        override fun onSuccess(s: String?, server: BaseServer<String>?, s1: String?) {
            callback?.onSuccess("")
        }

        override fun onFailure(s: String?, s1: String?) {
            callback?.onFailure(s, s1)
        }
    }
}
