package com.xm.xmrisk.common.util;

import android.text.TextUtils;

public class SecurityUtils {

    /**
     * 空串验证，字符串"null"也视为空
     *
     * @param value 验证的数据
     * @return true：空
     */
    public static boolean isEmpty(String value) {
        // The literal "null" counts as empty, in addition to null and "".
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
