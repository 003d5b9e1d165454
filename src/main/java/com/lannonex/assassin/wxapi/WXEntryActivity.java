package com.lannonex.assassin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import net.jalvavan.easttv.thirdplatform._ShareActivity;

/**
 * 微信登录授权、分享结果回调页：把微信的回调交给第三方平台库中等待的登录或分享。
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _ShareActivity.onResult(0, RESULT_OK, getIntent());
        finish();
    }
}
