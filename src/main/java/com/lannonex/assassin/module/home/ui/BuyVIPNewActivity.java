package com.lannonex.assassin.module.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renveza.common.base.BaseActivity;
import com.lannonex.assassin.R;
import com.lannonex.assassin.payment.BuyVipPresenter;
import com.lannonex.assassin.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP 购买页：商品由 H5 的 createVipOrderParams 缓存（COMMODITY_ID、COMMODITY_NUM、ROLE_ID、
 * ENTRANCE_ID、VIP_AMOUNT），用微信或支付宝购买。
 */
public class BuyVIPNewActivity extends BaseActivity<BuyVipPresenter> {

    private View wechatButton;
    private View alipayButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_vip_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        wechatButton = findViewById(R.id.btn_vip_wechat);
        alipayButton = findViewById(R.id.btn_vip_alipay);
        TextView amount = (TextView) findViewById(R.id.tv_vip_amount);
        amount.setText(getString(R.string.pay_price, PreferenceUtils.getString2("VIP_AMOUNT", "")));
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvents() {
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().buyVip(true);
            }
        });
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().buyVip(false);
            }
        });
        findViewById(R.id.btn_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().closePage(false);
            }
        });
    }

    /**
     * 下单参数；商品或角色缺失时为空。（ContextWrapper 已有 getParams()，故用此名。）
     */
    public Map<String, String> getOrderParams() {
        Map<String, String> params = new HashMap<>();
        String commodityId = PreferenceUtils.getString2("COMMODITY_ID", "");
        String roleId = PreferenceUtils.getString2("ROLE_ID", "");
        if (commodityId.isEmpty() || roleId.isEmpty()) {
            return params;
        }
        params.put("commodityId", commodityId);
        params.put("commodityNum", PreferenceUtils.getString2("COMMODITY_NUM", ""));
        params.put("roleId", roleId);
        params.put("entranceId", PreferenceUtils.getString2("ENTRANCE_ID", ""));
        return params;
    }

    /**
     * 支付处理中时不再接受点击。
     */
    public void setProcessing(boolean processing) {
        wechatButton.setEnabled(!processing);
        alipayButton.setEnabled(!processing);
    }
}
