/*
 * Fills empty format arguments with a placeholder and formats them with String.format in the
 * default locale. The args array is modified in place, so an array the caller passes explicitly
 * comes back altered.
 */
package app.util;

import java.util.Locale;

import app.util.lang.TextChecks;

/**
 * 字符串、String格式化相关工具类
 */
public class StringFormatUtils {

    private static final String unknownText = "未知";
    private static final String TAG = "s";

    /**
     * 若args中某项为空, 则在fallbackString非空时替换为fallbackString, 否则替换为"未知"
     */
    public static String formatWithDefault(String format, String fallbackString, String... args) {

        if (null == args) {
            throw new NullPointerException("args == null");
        }

        for (int i = 0; i < args.length; i++) {
            if (TextChecks.isEmpty(args[i])) {
                // With format %s-%s, fallback x and args a and empty, the result is a-x; an empty
                // fallback uses unknownText instead.
                args[i] = TextChecks.isEmpty(fallbackString) ? unknownText : fallbackString;
            }
        }

        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * 接收txt参数个数开放, 空参数替换为"未知"
     */
    public static String formatOrUnknown(String format, String... args) {

        if (null == args) {
            throw new NullPointerException("args == null");
        }

        for (int i = 0; i < args.length; i++) {
            if (TextChecks.isEmpty(args[i])) {
                args[i] = unknownText;
            }
        }

        return String.format(Locale.getDefault(), format, (Object[]) args);
    }

}
