package com.my.sdk.core_framework.utils.text;

/**
 * 数字文本解析, 解析失败返回 0
 */
public final class ErrorMessageParser {

    private ErrorMessageParser() {
    }

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
