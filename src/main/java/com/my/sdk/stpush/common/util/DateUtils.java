package com.my.sdk.stpush.common.util;

import com.my.sdk.core_framework.utils.text.ErrorMessageParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDateTimeWithPattern(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** the time given as epoch-millisecond text, formatted; "" when it is no number */
    public static String formatTimeText(String time, String pattern) {
        long millis = ErrorMessageParser.parseLong(time);
        return millis <= 0 ? "" : formatDateTimeWithPattern(millis, pattern);
    }
}
