package com.lannonex.assassin.pay.ui

import android.os.Bundle
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renveza.common.base.BaseActivity
import com.lannonex.assassin.R
import com.lannonex.assassin.order.pay.PayPresenter
import com.lannonex.assassin.pay.PayManager
import com.lannonex.assassin.pay.bean.OrderInfo

/**
 * 收银台：显示订单（商品、价格），选择微信或支付宝支付。
 * 附加参数：pay_order_param（下单参数 JSON）、pay_extra_tag（结果回传标识）、pay_commodity_bean（已建订单）。
 */
class PayActivity : BaseActivity<PayPresenter>() {

    private var commodityView: TextView? = null
    private var priceView: TextView? = null
    private var orderParam: Map<String, String>? = null

    override fun getLayoutId(): Int = R.layout.activity_pay

    override fun initViews(savedInstanceState: Bundle?) {
        commodityView = findViewById(R.id.tv_pay_commodity)
        priceView = findViewById(R.id.tv_pay_price)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        orderParam = try {
            Gson().fromJson(intent.getStringExtra("pay_order_param"), object : TypeToken<Map<String, String>>() {}.type)
        } catch (e: Exception) {
            null
        }
        intent.getParcelableExtra<OrderInfo>("pay_commodity_bean")?.let { presenter.onOrderCreated(it) }
    }

    override fun initEvents() {
        findViewById<android.view.View>(R.id.btn_pay_wechat)?.setOnClickListener {
            presenter.createAndPay(orderParam, PayManager.WXPAY_TYPE, false)
        }
        findViewById<android.view.View>(R.id.btn_pay_alipay)?.setOnClickListener {
            presenter.createAndPay(orderParam, PayManager.ALIPAY_TYPE, false)
        }
        findViewById<android.view.View>(R.id.btn_login_close)?.setOnClickListener { onTitleBackClick() }
    }

    fun showOrderInfo(orderInfo: OrderInfo?) {
        if (orderInfo == null) return
        commodityView?.text = orderInfo.commodityName
        priceView?.text = getString(R.string.pay_price, orderInfo.price)
    }

    override fun onDestroy() {
        // 未支付成功就离开时，回传失败
        presenter.queryOrder()
        super.onDestroy()
    }

    public override fun getPageName(): String? = intent.getStringExtra("pay_extra_tag")
}
