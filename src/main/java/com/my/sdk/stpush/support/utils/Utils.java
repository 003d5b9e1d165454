package com.my.sdk.stpush.support.utils;

import com.my.sdk.core_framework.utils.CommonUtils;

/**
 * 推送对外的判空工具, the same checks as core_framework's CommonUtils.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isEmpty(Object obj) {
        return CommonUtils.isEmpty(obj);
    }

    /** true when the text is null or blank */
    public static boolean trimToEmpty(String text) {
        return CommonUtils.trimToEmpty(text);
    }

    /** true when the text is null or blank */
    public static boolean trimToEmptyNull(String text) {
        return CommonUtils.trimToEmptyNull(text);
    }
}
