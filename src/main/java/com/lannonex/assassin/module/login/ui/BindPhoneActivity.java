package com.lannonex.assassin.module.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renveza.common.base.BaseActivity;
import com.lannonex.assassin.R;
import com.lannonex.assassin.feature.login.presenter.BindPhonePresenter;

/**
 * 绑定手机号页。绑定成功按 EXTRA_TAG 回传事件；未绑定就离开时回传失败。
 */
public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> {

    private EditText phoneView;
    private EditText codeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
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
        findViewById(R.id.btn_bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().bindPhone(phoneView.getText().toString().trim(), codeView.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        getPresenter().pausePage();
        super.onDestroy();
    }

    public String pageName() {
        return getIntent().getStringExtra("EXTRA_TAG");
    }
}
