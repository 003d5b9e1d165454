/*
 * Sends order creation and payment requests as HTTP POSTs through HttpRequests and passes the
 * parsed result to an optional ResultCallback. Each request method wraps the caller's callback in
 * a nested JsonResponseCallback subclass that forwards data to onSuccess and errors to onError.
 * With a null callback the response is still parsed, but nobody is notified.
 */
package com.lannonex.assassin.order.api

import com.lannonex.assassin.common.net.BaseServer
import com.lannonex.assassin.common.net.HttpRequests
import com.lannonex.assassin.common.net.JsonResponseCallback
import com.lannonex.assassin.common.net.ResultCallback
import com.lannonex.assassin.pay.bean.OrderInfo
import com.lannonex.assassin.pay.bean.PayOrderInfo
import lib.base.android.kit.common.net.api.BaseApi

object OrderApi : BaseApi() {
    fun createOrder(orderParam: Map<String, String>, callback: ResultCallback<OrderInfo>?){
        HttpRequests.post("https://api.example/pay/create-order", orderParam, CreateOrderCallback(callback))
    }

    /**
     * Forwards the parsed OrderInfo unchanged; on failure the server's errorCode is dropped and an
     * empty code is passed along with the message.
     */
    class CreateOrderCallback(private val callback: ResultCallback<OrderInfo>?) : JsonResponseCallback<OrderInfo>() {
        override fun onData(result: OrderInfo?, entire: BaseServer?, msg: String?) {
            callback?.onSuccess(result)
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            callback?.onError("", errorMsg)
        }
    }

    /**
     * Builds a new map with just the payment and orderId keys on each call.
     */
    fun payOrder(payment: String, orderId: String, callback: ResultCallback<PayOrderInfo>?){
        val params = mutableMapOf<String, String>()
        params["payment"] = payment
        params["orderId"] = orderId
        HttpRequests.post("https://api.example/pay/pay-order", params, PayOrderCallback(callback))
    }

    class PayOrderCallback(private val callback: ResultCallback<PayOrderInfo>?) : JsonResponseCallback<PayOrderInfo>() {
        override fun onData(result: PayOrderInfo?, entire: BaseServer?, msg: String?) {
            callback?.onSuccess(result)
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            callback?.onError("", errorMsg)
        }
    }
}
