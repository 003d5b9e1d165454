/*
 * Sends order-creation and order-payment requests as form parameters through HttpClient.post and
 * hands the parsed result to an optional ResultCallback. Each method fills an insertion-ordered
 * map, posts it to a fixed endpoint, and wraps the caller's ResultCallback in a NetCallback.
 * payOrder takes an order id such as the one inside the OrderInfo returned by createOrder.
 */
package com.lannonex.assassin.pay.api

import com.gx.easttv.core.common.infrastructure.model.BaseModel
import com.lannonex.assassin.common.net.BaseServer
import com.lannonex.assassin.common.net.HttpClient
import com.lannonex.assassin.common.net.NetCallback
import com.lannonex.assassin.common.net.ResultCallback
import com.lannonex.assassin.pay.bean.OrderInfo
import com.lannonex.assassin.pay.bean.OrderParam
import com.lannonex.assassin.pay.bean.PayOrderInfo
import java.util.LinkedHashMap

object OrderApi : BaseModel() {
    /**
     * @param  orderParam         商品id、购买数量、角色id、入口标识
     */
    fun createOrder(
        orderParam: OrderParam,
        callback: ResultCallback<OrderInfo?>?
    ) {
        // LinkedHashMap keeps the parameters in the order they are put, so they are sent as
        // commodityId, commodityNum, roleId, entranceId.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["commodityId"] = orderParam.commodityId
        params["commodityNum"] = orderParam.commodityNum
        params["roleId"] = orderParam.roleId
        params["entranceId"] = orderParam.entranceId
        HttpClient.post("https://api.shop.example/pay/create-order", params, object : NetCallback<OrderInfo?>() {
            public override fun onSuccess(t: OrderInfo?, server: BaseServer?, msg: String?) {
                // The server object and message are dropped; with a null callback the result is
                // simply discarded.
                callback?.onSuccess(t)
            }

            public override fun onFailure(errCode: String?, errMsg: String?) {
                // errCode is not forwarded: the callback always receives an empty string as code,
                // so failures can only be told apart by errMsg.
                callback?.onFailure("", errMsg)
            }
        }
        )
    }

    /**
     * @param  payment     支付渠道
     * @param  orderId     订单id
     */
    fun payOrder(
        payment: String,
        orderId: String,
        callback: ResultCallback<PayOrderInfo?>?
    ) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["payment"] = payment
        params["orderId"] = orderId
        HttpClient.post("https://api.shop.example/pay/pay-order", params, object : NetCallback<PayOrderInfo?>() {
            public override fun onSuccess(t: PayOrderInfo?, server: BaseServer?, msg: String?) {
                callback?.onSuccess(t)
            }

            public override fun onFailure(errCode: String?, errMsg: String?) {
                // Same adaptation as createOrder: the error code is replaced by an empty string.
                callback?.onFailure("", errMsg)
            }
        }
        )
    }


}
