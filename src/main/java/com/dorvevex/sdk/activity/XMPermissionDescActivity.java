package com.dorvevex.sdk.activity;

import android.os.Bundle;

import com.xyz.sdk.e.core.R;

/**
 * The advertised app's permission description: the page at key_url, titled as such.
 */
public class XMPermissionDescActivity extends XMWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("key_title", getString(R.string.xm_permission_desc_title));
        super.onCreate(savedInstanceState);
    }
}
