package com.gx.easttv.core.common.utils;

import com.gx.easttv.core.common.utils.lang.StringUtils2;

import java.util.Locale;

/**
 * 字符串格式化工具类
 */
public class FormatUtils {

    private static final String TAG = "s";

    private static final String UNKNOWN_TEXT = "未知";

    /**
     * 使用 {@link String#format} 格式化字符串, 空参数替换为默认文本
     *
     * @param input 格式化模板
     * @param defaultText 空参数的替换文本, 为空时使用 "未知"
     * @param args 格式化参数
     */
    public static String getFormattedString(final String input, final String defaultText, final String... args) {
        // A null array is rejected, while null or empty entries inside it are replaced.
        if (args == null) {
            throw new NullPointerException("args == null");
        }

        // The replacement is written into args itself, so an array passed in explicitly is changed
        // for the caller.
        for (int i = 0; i < args.length; i++) {
            if (StringUtils2.isEmpty(args[i])) {
                args[i] = StringUtils2.isEmpty(defaultText) ? UNKNOWN_TEXT : defaultText;
            }
        }

        // The default locale affects locale-sensitive conversions in the template.
        return String.format(Locale.getDefault(), input, (Object[]) args);
    }

    /**
     * 使用 {@link String#format} 格式化字符串, 空参数替换为 "未知"
     *
     * @param input 格式化模板
     * @param args 格式化参数
     */
    public static String format(final String input, final String... args) {
        if (args == null) {
            throw new NullPointerException("args == null");
        }

        // Empty entries become "未知" in place, mutating a caller-supplied array.
        for (int i = 0; i < args.length; i++) {
            if (StringUtils2.isEmpty(args[i])) {
                args[i] = UNKNOWN_TEXT;
            }
        }

        return String.format(Locale.getDefault(), input, (Object[]) args);
    }
}
