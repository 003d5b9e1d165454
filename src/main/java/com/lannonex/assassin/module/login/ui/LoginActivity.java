package com.lannonex.assassin.module.login.ui;

import android.os.Bundle;
import android.view.View;

import com.renveza.common.base.BaseActivity;
import com.lannonex.assassin.R;
import com.lannonex.assassin.feature.login.presenter.LoginPresenter;

/**
 * 登录页：微信登录、本机号码一键登录、手机号登录。登录成功后（事件 5）由 LoginPresenter 关闭。
 */
public class LoginActivity extends BaseActivity<LoginPresenter> {

    private String tag;
    private boolean needOneClickLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        tag = getIntent().getStringExtra("EXTRA_TAG");
        needOneClickLogin = getIntent().getBooleanExtra("IS_NEED_ONECLICK_LOGIN", false);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btn_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().startWeChatLogin();
            }
        });
        findViewById(R.id.btn_login_one_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().checkOneKeyLogin(needOneClickLogin);
            }
        });
        findViewById(R.id.btn_login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().navigateToPhoneLogin();
            }
        });
        findViewById(R.id.btn_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClick();
            }
        });
    }

    /**
     * 页面标识：打开页面时传入的 EXTRA_TAG，登录结果按此回传给等待的监听。
     */
    public String pageName() {
        return tag;
    }
}
