package com.xm.xmcommon.util;

import android.util.Log;

import com.xm.xmcommon.base.XMGlobal;

public class XMLogUtil {

    private static final String TAG = "XMCommon";

    public static void d(String msg) {
        if (XMGlobal.isLogEnable()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
