package com.lannonex.assassin.module.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renveza.common.base.BaseActivity;
import com.lannonex.assassin.R;
import com.lannonex.assassin.feature.login.presenter.PhoneLoginPresenter;

/**
 * 手机号 + 短信验证码登录页。
 */
public class PhoneLoginActivity extends BaseActivity<PhoneLoginPresenter> {

    private EditText phoneView;
    private EditText codeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        phoneView = (EditText) findViewById(R.id.et_login_phone);
        codeView = (EditText) findViewById(R.id.et_login_code);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().sendCode(phoneView.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().login(phoneView.getText().toString().trim(), codeView.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClick();
            }
        });
    }

    public String pageName() {
        return getIntent().getStringExtra("EXTRA_TAG");
    }

    public void onLoginSuccess() {
        onTitleBackClick();
    }
}
