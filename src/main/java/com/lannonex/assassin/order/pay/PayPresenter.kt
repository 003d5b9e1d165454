/*
 * Runs the pay screen: it creates an order through PayManager when needed, caches it, requests
 * payment for its order id, and reports success by dispatching an event through
 * ActivityLifecycleManager and closing the page. createAndPay is the entry point; it shows a
 * loading dialog that is dismissed when payment starts or when any step fails. The payment field
 * is shared between the pay listener, which fills it from onMessage, and pay(), which sends it.
 * Results can also arrive as EventBus messages, which are received only between onStart, where the
 * observer is registered, and onDestroy, where it is removed.
 */
package com.lannonex.assassin.order.pay

import android.content.Context
import com.renveza.common.base.BasePresenter
import com.renveza.common.event.EventBus
import com.renveza.common.event.model.EventMessage
import com.renveza.common.toast.ToastMessenger
import com.lannonex.assassin.R
import com.lannonex.assassin.activitylog.ActivityLogHelper
import com.lannonex.assassin.common.dialog.LoadingDialog
import com.lannonex.assassin.lifecycle.ActivityLifecycleManager
import com.lannonex.assassin.pay.PayManager
import com.lannonex.assassin.pay.bean.OrderInfo
import com.lannonex.assassin.pay.ui.PayActivity
import com.lannonex.assassin.util.DeviceUtils
import app.util.ActivityUtils
import java.util.Observable
import java.util.Observer

/**
 * 支付
 */
class PayPresenter : BasePresenter<PayActivity>(), Observer {
    private var orderInfo: OrderInfo? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set from PayListener.onMessage and sent by pay(); stays empty if no message arrived.
     */
    var payment = ""

    /**
     * Nulls the reference only when the dialog was showing, so showLoading then builds a new one;
     * exceptions from dismiss are swallowed.
     */
    private fun dismissLoading() {
        try {
            loadingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    loadingDialog = null
                }
            }
        } catch (e: Exception) {

        }
    }

    private fun checkPayResult() {
        ActivityLifecycleManager.getInstance().onPause(activity, view?.getPageName())
    }

    private fun pay() {
        ActivityLifecycleManager.getInstance().dispatchEvent(activity, view?.getPageName(), payment, "")
    }

    /**
     * Unlike dismissLoading, this drops the reference even when the dialog is not showing.
     */
    private fun clearLoading() {
        dismissLoading()
        loadingDialog = null
    }

    internal fun queryOrder() {
        checkPayResult()
    }

    /**
     * 订单创建成功
     * @param orderInfo 订单数据
     */
    internal fun onOrderCreated(orderInfo: OrderInfo?) {
        this@PayPresenter.orderInfo = orderInfo
        view?.showOrderInfo(orderInfo)
    }

    /**
     * 创建订单并支付
     */
    internal fun createAndPay(orderParam: Map<String, String>?, codeId: String?, create: Boolean) {
        // The click is reported before the empty-map check, so it is logged even when the call is
        // then rejected.
        if (!DeviceUtils.isBlankOrNull(orderParam?.get("orderSubId"))) {
            ActivityLogHelper.report("ckcs_300001", orderParam?.get("orderSubId"), "click")
        }
        if (DeviceUtils.isEmptyMap(orderParam)) {
            ToastMessenger.show("信息异常")
            return
        }
        showLoading(activity)
        // With create false and an order already cached, the query is skipped and the cached order
        // is paid again; codeId is passed as the payment argument.
        if (create || DeviceUtils.isNull(orderInfo)) {
            PayManager.queryOrderInfo(activity, orderParam, object: PayManager.OrderCallback<OrderInfo> {
                override fun onFail(msg: String?) {
                    ToastMessenger.show(msg ?: "创建订单失败")
                    dismissLoading()
                }

                override fun onSuccess3(result: OrderInfo?) {
                    onOrderCreated(result)
                    payOrder(codeId, result)
                }
            })
        } else {
            payOrder(codeId, orderInfo)
        }
    }

    /**
     * Requires a non-null order with a non-blank orderId; otherwise loading is dismissed and a
     * toast is shown without calling PayManager.
     */
    internal fun payOrder(payment: String?, result: OrderInfo?) {
        if (!DeviceUtils.isNull(result)
            && !DeviceUtils.isBlankOrNull(result?.orderId)) {
            PayManager.requestPay(activity, result?.orderId, payment, object : PayManager.PayListener{
                override fun onError(code: Int, msg: String?) {
                    dismissLoading()
                    ToastMessenger.show(msg ?: "支付失败，请稍后重试")
                }

                // Success dispatches the stored payment value and closes the page through the
                // view's back handler.
                override fun onSuccess() {
                    pay()
                    view?.onTitleBackClick()
                }

                override fun onStart() {
                    dismissLoading()
                }

                override fun onMessage(msg: String?) {
                    this@PayPresenter.payment = msg ?: ""
                }
            })
        } else {
            dismissLoading()
            ToastMessenger.show("支付信息异常")
        }
    }

    /**
     * Does nothing for a null context or a destroyed activity; any showing dialog is dismissed
     * first, so a fresh one is created and shown.
     */
    private fun showLoading(ctx: Context) {
        if (DeviceUtils.isNull(ctx)) {
            return
        }
        val activity = ActivityUtils.getActivity(ctx)
        if (!DeviceUtils.isNull(activity) && !ActivityUtils.isDestroyed(activity)) {
            dismissLoading()
            try {
                if (DeviceUtils.isNull(loadingDialog)) {
                    loadingDialog = LoadingDialog(ctx, R.style.LoadingDialogTheme)
                    loadingDialog?.setCanceledOnTouchOutside(false)
                }
                loadingDialog?.let {
                    if (!it.isShowing) {
                        it.show()
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun onDestroy() {
        clearLoading()
        EventBus.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getInstance().addObserver(this)
    }

    /**
     * Code 10 takes the same path as a successful pay listener, 11 and 12 only show a toast, and
     * other codes or non-EventMessage arguments are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is EventMessage) {
            when (arg.code) {
                10 -> {
                    pay()
                    view?.onTitleBackClick()
                }
                11 -> ToastMessenger.show("支付失败，稍后重试")
                12 -> ToastMessenger.show("取消支付")
            }
        }
    }
}
