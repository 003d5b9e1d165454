package com.lannonex.assassin.util;

import android.text.TextUtils;

public class BooleanParser {
    /**
     * 将文本安全地解析为 boolean 值。null 值会被当做 false，其余情况下
     * 只有文本字符串为 "true"（忽略大小写和前后空格）时才当做 true。
     */
    public boolean parseBoolean(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Surrounding whitespace is ignored, so " TRUE " parses as true and "yes" parses as false.
        return "true".equalsIgnoreCase(text.trim());
    }
}
