/*
 * Static date and time helpers built on SimpleDateFormat and Calendar. Formatters and calendars
 * are created per call and never kept in fields, and all of them use the default time zone. Text
 * is read in a few fixed patterns, and the string-based formatters treat text that NumberParser
 * calls numeric as epoch milliseconds, routing other text through parseDateTime. Failure handling
 * differs by method: parseDateStrict throws, parseDateOrNow and parseDateTime return the current
 * time, and the boolean checks return false.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.util.lang.NumberParser;
import app.util.lang.TextChecks;
import app.util.log.AppLogger;

/**
 * 日期工具类、消息时间杂项计算类
 */
public class DateUtils {

    public static final long MILLIS_PER_SECOND = 1000;
    public static final long SECOND_IN_MILLIS = 1000;
    /**
     * These use long arithmetic: MINUTE_MS is 60,000, HOUR_MS is 3,600,000, DAY_MS is 86,400,000
     * and WEEK_MS is 604,800,000 milliseconds.
     */
    public static final long MINUTE_MS = 60 * SECOND_IN_MILLIS;
    public static final long HOUR_MS = 60 * MINUTE_MS;
    public static final long DAY_MS = 24 * HOUR_MS;
    public static final long WEEK_MS = 7 * DAY_MS;
    private static final String TAG = "u";

    /**
     * 累计值 = 起始值 + 增长趋势值 * 递增量
     */
    public static String computeIndex(int initialValue, int incremental, int increase) {

        // With initial 2, step 2 and increase 8 this gives 2 + 8 * 2 = 18.
        return String.valueOf(initialValue + increase * incremental);
    }

    /**
     * 计算标签时间（2:00, 4:00, 18:00）
     */
    public static CharSequence computeTimeLabel(int initialValue, int incremental, int increase) {

        String text = computeIndex(initialValue, incremental, increase);
        // The same example yields "18:00", and an increase of 0 yields "2:00", with no zero
        // padding of the hour.
        return text + ":00";
    }

    /**
     * 判断日期格式合法
     */
    public static boolean isValidDateFormat(String str, String DATE_FORMAT) {

        if (isNullString(str)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            // Only whether parse throws decides the result; the reformatted text is discarded and
            // not compared with str.
            format.format(format.parse(str));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从str中获取周几
     *
     * @return "周一", "周二"...
     */
    public static String getChineseWeekday(String str) {

        String[] weekArrayCN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        String dateFormatStr = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStr);
        Date date = null;
        try {
            // A parse failure leaves date null, and the calendar then keeps the current time.
            date = formatter.parse(str);
        } catch (Exception e) {
        }
        Calendar cal = Calendar.getInstance();
        if (null != date)
            cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // with Sunday first.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekArrayCN[dayOfWeek];
    }

    /**
     * 日期API处理字符串时间转换
     * 原样能转换就转换,否则导致异常
     */
    public static Date parseDateStrict(String dateStr, String formatStr) throws Exception {

        // The formatter is built before the emptiness check, so a pattern that SimpleDateFormat
        // rejects throws from its constructor. An empty date or pattern reaches the
        // IllegalArgumentException, and unparseable text throws ParseException.
        DateFormat sdf = new SimpleDateFormat(formatStr);
        if (!TextChecks.isEmpty(dateStr) && !TextChecks.isEmpty(formatStr)) {
            return sdf.parse(dateStr);

        } else {
            throw new IllegalArgumentException("dateStr or formatStr empty!!!");
        }
    }

    /**
     * 当前时间是否大于或等于与之相比较的时间（精确到分）
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isBeforeNowMinute(String str) {

        Date curDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean bollean = false;
        try {
            // Formatting and reparsing the current time drops its seconds, so at 10:05:30 a str
            // for the same day at 10:05 gives true; an unparseable str leaves false.
            bollean = formatter.parse(formatter.format(curDate)).getTime() >= formatter.parse(str).getTime();
        } catch (Exception e) {
        }
        return bollean;
    }

    /**
     * 判断时间字符串是否符合yyyy-MM-dd HH:mm格式
     *
     * @param str：格式为（yyyy-MM-dd HH:mm）
     */
    public static boolean isMinuteFormatValid(String str) {

        /** 格式化时间 **/
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = null;
            date = formatter.parse(str); // str输入的时间格式是否符合formatter的格式
            AppLogger.info(TAG + ">>str>>:" + str);
            AppLogger.info(TAG + ">>formatter.format(str)>>:" + formatter.format(date));
            // Round-tripping catches text that parses but is not in canonical form. A single-digit
            // month or hour reformats with padding and fails the comparison, and lenient parsing
            // rolls month 13 into the next year, which also fails.
            return TextChecks.contentEquals(str, formatter.format(date));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 将毫秒转换成hh:mm:ss时间字符
     */
    public static String formatDurationHms(String duration) {

        long time = NumberParser.parseLong(duration);
        // For 3,725,000 ms this gives 1 hour, 2 minutes and 5 seconds, formatted as 01:02:05;
        // hours are not wrapped at 24, so 25 hours prints 25:00:00.
        long hour = time / (60 * 60 * 1000);
        long minute = time % (60 * 60 * 1000) / (60 * 1000);
        long second = time % (60 * 1000) / 1000;
        return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
    }

    /**
     * 精确到时间的周期字符（hh:mm:ss）<br>
     * 将duration毫秒转为hh:mm:ss播放周期, 不补0
     *
     * @param duration：毫秒
     */
    public static String formatDurationPlain(String duration) {

        long time = NumberParser.parseLong(duration);
        long h = time / (60 * 60 * 1000);
        long m = time % (60 * 60 * 1000) / (60 * 1000);
        long s = time % (60 * 1000) / 1000;

        // Same split as formatDurationHms but without padding, so 3,725,000 ms gives 1:2:5.
        return "" + h + ":" + m + ":" + s;
    }

    public static Date parseDateTime(String s) {
		// Unparseable or empty text becomes the current time rather than an error.
		return parseDateOrNow(s, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDayOfMonth(String time) {

        // For yyyy-MM-dd text the third dash-separated piece is dd, and a following time stays
        // attached to that piece. Text with fewer than two dashes throws
        // ArrayIndexOutOfBoundsException.
        return time.split("-")[2];
    }

    /**
     * 获取当前小时int值24时制（20，10）
     */
    public static int getCurrentHour() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 在给定日期数date的基础上添加int天数addDays
     */
    public static Date addDays(Date date, int addDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The lenient calendar carries overflow into later months, so the 30th of a 31-day month
        // plus 5 becomes the 4th of the next month; a negative addDays moves back the same way.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + addDays);
        return cal.getTime();
    }

    /**
     * 获取星期几（星期日~星期六）
     */
    public static String getEnglishWeekday(String str) {
        String[] weekArray = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String dateFormatStr = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStr);
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (Exception e) {
        }
        Calendar cal = Calendar.getInstance();
        if (null != date)
            cal.setTime(date);
        // Same Sunday-first indexing as getChineseWeekday but with the longer day labels;
        // unparseable text again yields today's weekday.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekArray[dayOfWeek];
    }

    /**
     * 周期时段计算公式：(endIndex - startIndex + 1) / intervalTime
     *
     * @param startIndex：周期开始时段字符下标
     * @param endIndex：周期结束时段字符下标
     * @param intervalTime：每一段周期字符的字符间隔（如：每隔2分钟算一个时段, 则间隔为2）
     */
    public static int countPeriods(int startIndex, int endIndex, int intervalTime) {

        // Integer division drops any partial period: indexes 0 to 9 with interval 2 give 10 / 2 =
        // 5, interval 3 gives 3, and interval 0 throws ArithmeticException.
        return (endIndex - startIndex + 1) / intervalTime;
    }

    /**
     * 输出接下来的7天日期
     */
    public static void logNextSevenDays() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 7; i++) {
            Calendar now = Calendar.getInstance();
            // Each pass starts a fresh calendar at the current time and adds i days, so the log
            // shows today and the six days after it, rolling into the next year when needed.
            now.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) + i);
            AppLogger.verbose(formatter.format(now.getTime()));
        }
    }

    /**
     * 获取当前时间的MM-dd HH:mm格式字符串
     */
    public static String getNowMonthDayTime() {

        // Locale.CHINA fixes only the formatter's locale; the time zone remains the device
        // default.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * 获取当前月份（1-12）
     */
    public static int getCurrentMonth() {

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1.
        return now.get(Calendar.MONTH) + 1;
    }

    /**
     * 判断两个日期时间date是否是同一天
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDay(Date date1, Date date2) {

        // Both dates are compared as yyyy-MM-dd text in the default time zone; an exception while
        // formatting, such as from a null date, leaves false.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        boolean bollean = false;
        try {
            // 判断两个日期是否相同
            bollean = TextChecks.isEqual(formatter.format(date1), formatter.format(date2));
        } catch (Exception e) {
        }
        return bollean;
    }

    /**
     * 把时间段由“yyyy-MM-dd HH:mm:ss”转化成“yyyy-MM-dd”，若str为毫秒则不用转换直接格式化时间
     */
    public static String toDateOnly(String str) {

        if (NumberParser.isNumeric(str)) {
            // The numeric branch formats epoch milliseconds; otherwise the text must match
            // yyyy-MM-dd HH:mm:ss, or the current day is returned.
            return DateUtils.formatMillisWithPattern(NumberParser.parseLong(str), "yyyy-MM-dd");
        } else {
            return DateUtils.formatDateWithPattern(parseDateTime(str), "yyyy-MM-dd");
        }

    }

    /**
     * 返回当前日期时间的格式化：如：12-03 14:12
     */
    public static String getNowMonthDayTimeCn() {

        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * 处理给定日期的周几字符, date为空时取当前日期
     *
     * @param date：给定日期
     */
    public static String getChineseWeekdayOf(Date date) {

        String[] weekArrayCN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        if (null != date)
            cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekArrayCN[dayOfWeek];
    }

    /**
     * 把年月日字符str按照dateFormat转换, 若str异常则取当前时间, 不抛出异常
     *
     * @param str:日期字符串
     * @param dateFormat:时间格式（yyyy-MM-dd）
     */
    public static Date parseDateOrNow(String str, String dateFormat) {
        // The formatter is created outside the try, so an invalid pattern still throws from here;
        // only parse failures, caught as any Throwable, fall back to the current time.
        DateFormat sdf = new SimpleDateFormat(dateFormat);
        Date now = new Date();
        if (!TextChecks.isEmpty(str) && !TextChecks.isEmpty(dateFormat)) {
            try {
                return sdf.parse(str);
            } catch (Throwable e) {
                // ignore
                return now;
            }
        } else {
            return now;
        }
    }

    /**
     * 判断两个日期按formatDate格式化后是否相同
     *
     * @param formatDate:时间格式（yyyy-MM-dd）
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDayWithPattern(Date date, Date startDate, String formatDate) {
        if (TextChecks.isEmpty(formatDate)) {
            return false;
        }
        // The pattern sets the granularity: yyyy-MM compares only year and month, while yyyy-MM-dd
        // HH compares down to the hour. An invalid pattern throws from this constructor, outside
        // the try.
        SimpleDateFormat formatter = new SimpleDateFormat(formatDate);
        boolean bollean = false;
        try {
            // 判断两个日期是否相同
            bollean = TextChecks.isEqual(formatter.format(date), formatter.format(startDate));
        } catch (Exception e) {
        }
        return bollean;
    }

    /**
     * 依照pattern方式格式化日期
     *
     * @param str:毫秒数或yyyy-MM-dd HH:mm:ss格式的日期字符
     * @param pattern：格式化模板（yy-MM-dd HH:mm:ss）
     */
    public static String formatDateByPattern(String str, String pattern) {

        // An empty pattern returns "" before str is examined, so the default pattern of
        // formatMillisWithPattern never applies here.
        if (TextChecks.isEmpty(pattern)) {
            return "";
        }
        if (NumberParser.isNumeric(str)) {
            return DateUtils.formatMillisWithPattern(NumberParser.parseLong(str), pattern);
        } else {
            return DateUtils.formatDateWithPattern(parseDateTime(str), pattern);
        }

    }

    /**
     * 返回dateTime与其偏移minuteOffset分钟后的时间段字符串<br>
     *
     * @param dateTime:输入日期（yyyy-MM-dd HH:mm）
     * @param minuteOffset:偏移的分钟数
     * @return 时间段字符串, 解析失败时返回dateTime
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateWithMinuteOffset(String dateTime, String minuteOffset) {

        int offset = 0;
        if (!TextChecks.isEmpty(minuteOffset) && NumberParser.isNumeric(minuteOffset)) {
            // Text not accepted as numeric leaves the offset at zero, so the start and end times
            // come out equal.
            offset = Integer.parseInt(minuteOffset);
        }
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatterTimeCn = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
        try {
            Date startDate = formatter.parse(dateTime);
            // The end time is rounded to the minute by a format and parse round trip; with a start
            // of 23:30 and an offset of 60 it falls on the next day.
            Date endDate = formatter.parse(formatter.format(new Date(startDate.getTime() + offset * 60 * 1000)));
            // Within one day only HH:mm is appended after the dash; across midnight the end gets
            // the full year-month-day-time form.
            if (DateUtils.isSameDay(endDate, startDate)) {
                dateTime = formatterTimeCn.format(startDate) + " - " + formatterTime.format(endDate);
            } else {
                dateTime = formatterTimeCn.format(startDate) + " - " + formatterTimeCn.format(endDate);
            }
        } catch (ParseException e) {
            // On a parse failure the original dateTime text is returned unchanged.
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * 格式化毫秒为yyyy-MM-dd HH:mm:ss时字符串
     */
    public static String formatMillisDateTime(long millis) {

        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 依照pattern结构格式化时间, pattern为空时使用yyyy-MM-dd HH:mm:ss
     *
     * @param millis:毫秒数
     */
    public static String formatMillisWithPattern(long millis, String pattern) {
        if (TextChecks.isEmpty(pattern)) {
            // Unlike formatDateWithPattern, an empty pattern here falls back to the full date-time
            // pattern instead of returning an empty string.
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 格式化日期返回yyyy-MM-dd HH:mm字符串
     */
    public static String formatMinuteOf(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 依照pattern格式化date<br>
     * 示例：formatDateWithPattern(date, "yyyy-MM-dd HH:mm");>>2017-06-11 22:03
     *
     * @param date:指定日期格式化
     * @param pattern:格式化模板
     * @return 格式化后字符串
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        if (TextChecks.isEmpty(pattern)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 返回当前日期（yyyy-MM-dd）
     */
    public static String getTodayDate() {
        // If toDateOnly does not take the numeric branch, the MM-dd HH:mm text cannot match
        // yyyy-MM-dd HH:mm:ss, so parseDateOrNow substitutes the current time, which is then
        // formatted as yyyy-MM-dd.
        String today = toDateOnly(getNowMonthDayTimeCn());
        return today;
    }

    /**
     * 判定str是否为null
     */
    public static boolean isNullString(String str) {

        // Only null gives true; empty or blank text counts as present.
        return null == str;
    }
}
