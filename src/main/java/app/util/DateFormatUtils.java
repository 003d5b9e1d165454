/*
 * Extends DateUtils so its static parsing and formatting helpers are reachable unqualified here,
 * and adds three formatting helpers on top of them.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.lang.NumberParser;

/**
 * 格式化日期助手类
 */
@SuppressLint("SimpleDateFormat")
public class DateFormatUtils extends DateUtils {

    /**
     * 依照pattern参数处理格式化Date日期
     *
     * @param pattern：日期处理的模板样式
     */
    public static String formatDate(String pattern, Date date) {

        if (pattern == null || pattern.length() == 0) {
            return "";
        }
        DateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }

    /**
     * 依照pattern参数对给定字符串格式化<br>
     * 若给定字符串为毫秒数, 则直接格式化；若给定字符串为日期格式, 则先转换后格式化.
     *
     * @param str:给定符串
     * @param pattern:日期处理的模板样式
     */
    public static String formatDateString(String str, String pattern) {

        if (NumberParser.isNumeric(str)) {
            // Numeric text is read as epoch milliseconds, and anything else goes through
            // parseDateTime, so unparseable text formats the current time. An empty pattern gives
            // the default full pattern on the first branch but an empty string on the second.
            return formatMillisWithPattern(NumberParser.parseLong(str), pattern);
        } else {
            return formatDateWithPattern(parseDateTime(str), pattern);
        }
    }

    /**
     * 当前日期的短格式（yyMMdd）
     */
    public static String getTodayShortDate() {

        long nowMillis = System.currentTimeMillis();
        String date = formatDate("yyyyMMdd", new Date(nowMillis));
        if (!TextUtils.isEmpty(date)) {
            // Dropping the first two characters of the yyyyMMdd text leaves the yyMMdd form,
            // turning eight characters into six.
            return date.substring(2);
        }
        return "";
    }

}
