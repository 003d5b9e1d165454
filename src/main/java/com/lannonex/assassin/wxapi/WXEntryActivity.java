package com.lannonex.assassin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import net.jalvavan.easttv.thirdplatform._ShareActivity;

/**
 * The entry the WeChat app answers a login or share through: the answer goes to the library's
 * pending handler.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _ShareActivity.onResult(0, RESULT_OK, getIntent());
        finish();
    }
}
