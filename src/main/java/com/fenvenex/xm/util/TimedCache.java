/*
 * Keeps strings in the SDK's key-value storage through SdkDelegate, using the XMManager context.
 * put prefixes each value with the current time and a # separator. get returns the value only when
 * that time falls on today, and otherwise blanks the stored entry and returns empty. getJson and
 * saveJson read and write one fixed key without any timestamp.
 */
package com.fenvenex.xm.util;

import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.XMManager;

public class TimedCache {
    public String getJson() {
        return SdkDelegate.getInstance().getString(XMManager.getInstance().getContext(), "hbasejson", null);
    }

    public void saveJson(String json) {
        SdkDelegate.getInstance().putString(XMManager.getInstance().getContext(), "hbasejson", json);
    }

    public void put(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Example: value abc stored at time T in milliseconds is saved as T#abc. An empty key
            // or value stores nothing.
            value = System.currentTimeMillis() + "#" + value;
            SdkDelegate.getInstance().putString(XMManager.getInstance().getContext(), key, value);
        }
    }

    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            String value = SdkDelegate.getInstance().getString(XMManager.getInstance().getContext(), key, "");
            if (!TextUtils.isEmpty(value)) {
                String[] values = value.split("#");
                // A stored value without a timestamp part returns empty and is left as it is.
                if (values != null && values.length >= 2) {
                    if (CommonUtils.isSameDay(CommonUtils.toLong(values[0], 0L))) {
                        return values[1];
                    }

                    // An entry from an earlier day is overwritten with empty, so later reads
                    // return empty without parsing.
                    SdkDelegate.getInstance().putString(XMManager.getInstance().getContext(), key, "");
                }
            }

            return "";
        }
    }
}
