package com.xm.xmcommon.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public class XMCommonUtil {

    /** The MSA OAID SDK serves Android 10 and later (as XMJLibraryHelper loads it). */
    public static boolean canUseMdidSdk() {
        return Build.VERSION.SDK_INT > 28;
    }

    public static void removeKeyIfValueEmpty(Map<String, String> map) {
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey() == null || TextUtils.isEmpty(entry.getValue())) {
                iterator.remove();
            }
        }
    }
}
