/*
 * Drives payment for PayActivity: it validates the order parameters, shows a loading dialog,
 * reuses the cached OrderInfo or creates a new order through OrderManager, then pays it. Results
 * arrive either through OrderManager.PayCallback or as BusEvents from EventBus, which the
 * presenter observes from onCreate until onDestroy. Success in either path reports the current
 * payment value through PluginManager and tells the view. The loading dialog is built lazily and
 * dismissed on failure, cancellation or destruction.
 */
package com.lannonex.assassin.pay.presenter

import android.content.Context
import com.gx.easttv.core.common.utils.ActivityUtils
import com.renveza.common.base.ActivityFragmentBase
import com.renveza.common.event.EventBus
import com.renveza.common.event.model.BusEvent
import com.renveza.common.toast.ToastExt
import com.lannonex.assassin.R
import com.lannonex.assassin.common.plugin.PluginManager
import com.lannonex.assassin.common.dialog.LoadingDialog
import com.lannonex.assassin.pay.OrderManager
import com.lannonex.assassin.pay.bean.OrderInfo
import com.lannonex.assassin.pay.bean.OrderParam
import com.lannonex.assassin.pay.ui.PayActivity
import com.lannonex.assassin.util.AppUtils
import java.util.Observable
import java.util.Observer

class PayPresenter : ActivityFragmentBase<PayActivity>(), Observer {

    /**
     * Set after each successful order creation; startPay reuses it unless force is true.
     */
    private var orderInfo: OrderInfo? = null
    /**
     * Channel last reported by onPaymentChanged; empty until then, and sent to PluginManager by
     * reportPayment.
     */
    var payment = ""
    private var loadingDialog: LoadingDialog? = null


    override fun onCreate() {
        super.onCreate()
        // Must be paired with deleteObserver in onDestroy, or the bus keeps a reference to this
        // presenter.
        EventBus.getInstance().addObserver(this)
    }

    fun updateOrderInfo(info: OrderInfo?) {
        this.orderInfo = info
        view?.showOrderInfo(orderInfo)
    }

    fun startPay(param: OrderParam?, payment: String?, force: Boolean) {
        // entranceId is not checked; a null param fails through the safe calls and shows a toast
        // without a dialog.
        if (AppUtils.isInvalidString(param?.commodityId)
            || AppUtils.isInvalidString(param?.commodityNum)
            || AppUtils.isInvalidString(param?.roleId)
        ) {
            ToastExt.show("信息异常")
            return
        }

        showLoading(getActivity())

        // Example: after one successful creation, a second call with force false pays the same
        // orderId again; force true always creates a new order.
        if (!force && !AppUtils.isNull(orderInfo)) {
            payOrder(payment, orderInfo)
        } else {
            OrderManager.createOrder(getActivity(), param, object : OrderManager.OrderCallback<OrderInfo?>() {
                override fun onSuccess(info: OrderInfo?) {
                    updateOrderInfo(info)
                    // Pays with the freshly returned info rather than reading the field back.
                    payOrder(payment, info)
                }

                override fun onFailure(msg: String?) {
                    ToastExt.show(msg ?: "创建订单失败")
                    hideLoading()
                }
            })
        }

    }

    fun payOrder(payment: String?, info: OrderInfo?) {
        // The dialog shown by startPay is hidden here because no request will follow.
        if (AppUtils.isNull(info) || AppUtils.isInvalidString(info?.orderId)) {
            hideLoading()
            ToastExt.show("支付信息异常")
            return
        }
        OrderManager.payOrder(getActivity(),info?.orderId, payment, object : OrderManager.PayCallback() {
            override fun onSuccess() {
                reportPayment()
                view?.showPaySuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                hideLoading()
                ToastExt.show(msg ?: "支付失败，请稍后重试")
            }

            override fun onCancel() {
                hideLoading()
            }

            override fun onPaymentChanged(payment: String?) {
                // this@PayPresenter is needed because the parameter named payment shadows the
                // field.
                this@PayPresenter.payment = payment ?: ""
            }

        })
    }

    private fun showLoading(context: Context?) {
        if (AppUtils.isNull(context)) return

        val activity = ActivityUtils.findActivity(context)
        if (!AppUtils.isNull(activity) && !ActivityUtils.isActivityDestroyed(activity)) {
            // If the dialog was showing it is dismissed and nulled, so a new one is built below;
            // otherwise the existing instance is reused.
            hideLoading()
            try {
                if (AppUtils.isNull(loadingDialog)) {
                    loadingDialog = LoadingDialog(context, R.style.LoadingDialogTheme)
                    loadingDialog?.setCanceledOnTouchOutside(false)
                }
                if (loadingDialog != null && !loadingDialog!!.isShowing()) {
                    loadingDialog!!.show()
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing()) {
                loadingDialog!!.dismiss()
                // Nulling forces the next showLoading to build a fresh dialog.
                loadingDialog = null
            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun release() {
        hideLoading()
        loadingDialog = null
    }

    override fun onDestroy() {
        release()
        EventBus.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only BusEvent arguments are handled; other notifications are ignored.
        if (arg == null || arg !is BusEvent) {
            return
        }
        val busEvent = arg
        when (busEvent.type) {
            10 -> {
                // 支付成功返回
                reportPayment()
                // Same outcome as PayCallback.onSuccess in payOrder.
                view?.showPaySuccess()
            }

            11 -> {
                ToastExt.show("支付失败，稍后重试")
            }

            12 -> {
                ToastExt.show("取消支付")
            }

        }
    }

    /**
     * Only delegates to queryOrder, which asks PluginManager to dispatch init for this page.
     */
    fun checkOrder() {
        queryOrder()
    }

    private fun queryOrder() {
        PluginManager.getInstance().dispatchInit(getPageActivity(), view.getPageName())
    }

    private fun reportPayment() {
        PluginManager.getInstance().dispatchAction(getPageActivity(), view.getPageName(), payment, "")
    }


}
