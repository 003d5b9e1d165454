/*
 * Static date and time helpers built on SimpleDateFormat and Calendar; each call creates its own
 * formatter with the default time zone. Strings are converted by parseDate, which returns the
 * current time on empty or unparseable input instead of failing; parseDateStrict is the variant
 * that throws. Several formatters accept either a numeric millisecond timestamp or a yyyy-MM-dd
 * HH:mm:ss string, choosing the path via TimestampUtils.isNumber. Other helpers label hourly
 * slots, name weekdays in Chinese, compare days and render durations.
 */
package com.gx.easttv.core.common.utils;

import android.annotation.SuppressLint;

import com.gx.easttv.core.common.utils.lang.StringUtils2;
import com.gx.easttv.core.common.utils.lang.TimestampUtils;
import com.gx.easttv.core.common.utils.log.LogUtils2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期类型工具类
 *
 */
public class DateUtils {

    /**
     * SECOND_MILLIS and MILLIS_PER_SECOND hold the same value, 1000; the larger units are
     * multiplied up from it.
     */
    public static final long SECOND_MILLIS = 1 * 1000; // 1秒
    public static final long MILLIS_PER_SECOND = 1 * 1000; // 1秒
    public static final long MILLIS_PER_MINUTE = SECOND_MILLIS * 60; // 1分钟
    public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60; // 1小時
    public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24; // 1天
    public static final long MILLIS_PER_WEEK = MILLIS_PER_DAY * 7; // 1周
    
    
    /**
     * Prefix for the log lines written by isValidDateTime.
     */
    private static final String TAG = "u";
    
    /**
     * 验证 str 是否符合 格式 format
     *
     * @param str
     *            时间字符串
     * @param format
     *            格式化样式String
     * @return
     */
    public static  boolean isValidDate(String str, String format) {

        if(isNull(str))
        {
            return false;
        }

        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over. The formatted result is discarded; validity depends only on whether parse or
        // format throws.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        try {
            sdf.format(sdf.parse(str));
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /*
	 * 格式化显示时间栏目 06:00
	 */
	public static CharSequence formatHourLabel(int start, int k, int tmpindex) {
		// With start 6, k 2 and tmpindex 3 the slot value is 12, giving "12:00".
		return computeSlotIndex(start, k, tmpindex) + ":00";
	}

	/*
	 * 计算第 tmpindex 个栏目的值
	 */
	public static String computeSlotIndex(int start, int k, int tmpindex) {
		return String.valueOf(start + (k * tmpindex));
	}

	public static int countSlots(int hour_min, int hour_max, int join_k) {
		// Integer division truncates: hours 6 to 23 in steps of 2 give (23 - 6 + 1) / 2 = 9 slots;
		// join_k must not be zero.
		return (hour_max - hour_min + 1) / join_k;
	}

	// yyyy-MM-dd 中的日
	public static String getDayOfMonth(String date_data) {
		// Expects at least two '-' separators; the third piece of "yyyy-MM-dd" is the dd field,
		// kept as text with any leading zero.
		String day = date_data.split("-")[2];
		return day;
	}

	//Calendar.HOUR_OF_DAY //0-23 当前时间小时数
	public static int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	//月
	public static int getCurrentMonth() {
		// Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}
	
	public static String getChineseWeekdayOf(String date) {

        String dayNames[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
        Date date2 = null;
        try {
            // An unparseable string leaves date2 null, so the calendar keeps the current time and
            // today's weekday is returned.
            date2 = formatter.parse(date);
        } catch (Exception e) {

        }

        Calendar calendar = Calendar.getInstance();

        if (date2 != null)
            calendar.setTime(date2);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 maps it onto the 0-6
        // index of dayNames, which starts at Sunday.
        int dow = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dow < 0) dow = 0;
        return dayNames[dow];
    }
	
public static String getWeekdayFullName(String date) {

        String dayNames[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date2 = null;
        try {
            // Same fallback as getChineseWeekdayOf: a parse failure yields the current day's name.
            date2 = formatter.parse(date);
        } catch (Exception e) {

        }


        Calendar calendar = Calendar.getInstance();

        if (date2 != null)
            calendar.setTime(date2);

        int dow = calendar.get(Calendar.DAY_OF_WEEK) - 1;


        if (dow < 0) dow = 0;

        return dayNames[dow];
    }

	/**
	 * 根据日期得到周几 如周日 等
	 *
	 * @param date 日期变量
	 * @return
	 */
	public static String getChineseWeekday(Date date) {

		String dayNames[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

		Calendar calendar = Calendar.getInstance();

		// A null date leaves the calendar at the current time.
		if (date != null)
			calendar.setTime(date);

		int dow = calendar.get(Calendar.DAY_OF_WEEK) - 1;


		if (dow < 0) dow = 0;

		String currentDayOfWeekstr = dayNames[dow];

		return currentDayOfWeekstr;
	}

	public static Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar is lenient by default, so an overflowing day rolls into later months. Day 30
		// plus 5 in a 31-day month becomes day 4 of the next month, and negative days move
		// backwards the same way.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + days);
		return cal.getTime();
	}
	
	public static boolean isValidDateTime(String str) {

    	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
    	
    	try {
    		// parse alone accepts input the pattern does not fully match, such as single-digit
    		// hours or trailing text.
    		Date d = formatter.parse(str);

    		LogUtils2.info(TAG+">>str>>:"+str);
    		LogUtils2.info(TAG+">>formatter.format(str)>>:"+formatter.format(d));
			// Requiring the re-formatted value to equal the input rejects those cases; for example
			// "9:05" comes back as "09:05" and fails.
			return StringUtils2.equals(str, formatter.format(d));
		} catch (Exception e) {
			return false;
		}

    }

    /**
     * 判断是否是同一天 精确到天
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        try {
        	// Both dates are reduced to yyyy-MM-dd strings, so any two times on the same calendar
        	// day compare equal; any exception during formatting yields false.
        	return StringUtils2.equalsIgnoreCase(sdf.format(date1), sdf.format(date2));
		} catch (Exception e) {
			return false;
		}
    }
    
    
    /**
     * 按照传入的格式格式化时间比较大小是否相等
     * @param date1
     * @param date2
     * @param format
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	public static boolean isSameDayWithFormat(Date date1, Date date2, String format) {
    	// An empty pattern reports false. Otherwise equality holds at the pattern's precision; for
    	// example, "yyyy-MM" matches any two dates in the same month.
    	if(StringUtils2.isEmpty(format)){
    		return false;
    	}
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
        	return StringUtils2.equalsIgnoreCase(sdf.format(date1), sdf.format(date2));
		} catch (Exception e) {
			return false;
		}
    }
	
	/**
	 * 时间展示格式，如 yyyy年MM月dd日 HH:mm - HH:mm，或 yyyy年MM月dd日 HH:mm - yyyy年MM月dd日 HH:mm
	 * @param begintime 开始时间-格式 yyyy-MM-dd HH:mm
	 * @param durationUnit 时间长度(分钟)
	 * @return 解析失败时返回 begintime
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTimeRange(String begintime, String durationUnit) {
		String showTime = begintime;
		int duration = 0;
		// A missing or non-numeric duration counts as 0 minutes, so the range ends at the start
		// time.
		if (!StringUtils2.isEmpty(durationUnit) && TimestampUtils.isNumber(durationUnit)) {
			duration = Integer.parseInt(durationUnit);
		}
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
		try {
			Date date = df.parse(begintime);
			long sumTime = date.getTime() + duration * 60 * 1000;
			Date endDate = df.parse(df.format(new Date(sumTime)));
			// Start 10:00 with duration "90" ends at 11:30 on the same day, so only HH:mm follows
			// the dash; an end past midnight repeats the full yyyy年MM月dd日 HH:mm form.
			String timeStr = "";
			//判断结束时间与开始时间是否同一天
			if (isSameDay(endDate, date)) {
				timeStr = " - " + df2.format(endDate);
			} else {
				timeStr = " - " + df1.format(endDate);
			}
			showTime = df1.format(date) + timeStr;
		} catch (ParseException e) {
			// Only a parse failure of begintime lands here, which leaves showTime as the unchanged
			// input.
			e.printStackTrace();
		}
		return showTime;
	}

	/**
	 * 判断时间格式为yyyy-MM-dd HH:mm的日期是否小于等于当前日期
	 * @param date yyyy-MM-dd HH:mm
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isBeforeNow(String date) {
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Round-tripping now through the pattern drops seconds and milliseconds, so a time in
			// the current minute does not count as later than now and gives true.
			now = df.parse(df.format(now));
			Date dateStr = df.parse(date);
			if(now.getTime() < dateStr.getTime()){
				return false;
			}else {
				return true;
			}
		} catch (Exception e) {
			// Unparseable input reports false, the same as a future time.
			return false;
		}
	}
    
    /**
     * 将时间毫秒数格式化为yyyy-MM-dd HH:mm:ss时间格式
     *
     * @param millis 时间
     */
    public static String formatMillis(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 将时间毫秒数格式化为用户自定义格式时间
     * @param millis 时间
     * @param format 日期格式
     * @return 返回用户自定义格式时间
     */
    public static String formatMillisWithPattern(long millis, String format) {
        // An empty format falls back to yyyy-MM-dd HH:mm:ss instead of returning "".
        if (StringUtils2.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
    
    /**
     * 时间
     * @param date
     * @return yyyy-MM-dd HH:mm
     */
    public static String formatMinute(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
    
    /**
     * 将Date类型转换时间格式
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date, String format2) {
        // An empty format returns "" without formatting.
        if (StringUtils2.isEmpty(format2)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format2);
        return sdf.format(date);
    }

    /**
     * 按指定格式格式化毫秒时间戳或 yyyy-MM-dd HH:mm:ss 格式的时间字符串
     */
    public static String formatDateOrDefault(String k, String format) {
        if (StringUtils2.isEmpty(format)) {
            return "";
        }
        // Numeric strings are read as millisecond timestamps; anything else goes through
        // parseDateTime, so an unparseable string formats the current time.
        if(TimestampUtils.isNumber(k)){
            long z=TimestampUtils.toLong(k);
            return formatMillisWithPattern(z, format);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(parseDateTime(k));
        }
    }

    public static String getCurrentMonthDayTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        Date currentDate = new Date();
        String dateStr = dateFormat.format(currentDate);
        return dateStr;
    }

    /**
     * 日期转换 格式为 yyyy-MM-dd HH:mm:ss
     *
     * @param str
     *            传入字符串
     * @return
     */
    public static Date parseDateTime(String str) {
        return parseDate(str, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期转换 开发使用
     *
     * @param str
     *            传入字符串
     * @param format
     *            格式化 样式 String
     * @return
     */
    public static Date parseDate(String str, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // date starts as the current time and is replaced only by a successful parse, so empty or
        // unparseable input returns now; any Throwable from parse is swallowed.
        Date date = new Date();
        if (StringUtils2.isEmpty(str) || StringUtils2.isEmpty(format)) {
            return date;
        }

        try {
            date = sdf.parse(str);
        } catch (Throwable e) {
        }

        return date;
    }
    
    
    /**
     * Unlike parseDate, empty input throws IllegalArgumentException and a mismatch propagates the
     * ParseException.
     */
    public static Date parseDateStrict(String str, String format) throws Exception{
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        if (StringUtils2.isEmpty(str) || StringUtils2.isEmpty(format)) {
        	throw new IllegalArgumentException("dateStr or formatStr empty!!!");
        }
        return sdf.parse(str);
    }


    public static String formatDateOnly(String k) {
        // Numeric input is read as milliseconds and other input as yyyy-MM-dd HH:mm:ss; either way
        // only the date part is kept.
        if(TimestampUtils.isNumber(k)){
            return formatMillisWithPattern(TimestampUtils.toLong(k), "yyyy-MM-dd");
        }else {
            return formatDate(parseDateTime(k), "yyyy-MM-dd");
        }
    }

    /**
     * 获取今日
     *
     * @return
     */
    public static String getTodayDate() {
        // This MM-dd HH:mm string cannot be parsed as yyyy-MM-dd HH:mm:ss, so parseDate falls back
        // to the current time, which is then formatted as today's yyyy-MM-dd.
        String t = getCurrentMonthDayTime();
        String d = formatDateOnly(t);
        return d;
    }

    /**
     * 输出从今天起七天的日期
     */
    public static void logNextWeekDates() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 7; i++) { // 7天为一周
            Calendar cal = Calendar.getInstance();
            // A DAY_OF_YEAR past the year's end rolls into the next year through the lenient
            // calendar, so seven consecutive dates are logged at warn level.
            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + i);
            LogUtils2.warn(dateFormat.format(cal.getTime()));
        }
    }

    
    /**
     * 把毫秒转化成 HH:mm:ss格式
     *
     * @param date
     * @return
     */
    @SuppressLint("DefaultLocale")
	public static String formatDuration(String date) {
        long date1 = TimestampUtils.toLong(date);
        // 3723000 ms gives 1 hour, 2 minutes and 3 seconds, printed as "01:02:03"; hours are not
        // wrapped at 24 and may run past two digits.
        String mHour = String.format("%02d", date1 / (1000 * 60 * 60));
        String mMine = String.format("%02d", date1 % (1000 * 60 * 60) / (1000 * 60));
        String mSecond = String.format("%02d", date1 % (1000 * 60) / 1000);
        String string = mHour + ":" + mMine + ":" + mSecond;
        return string;
    }
    
    public static String formatDurationSimple(String date) {
        long date1 = TimestampUtils.toLong(date);
        // Same arithmetic without zero padding, so 3723000 ms gives "1:2:3".
        String mHour = date1 / (1000 * 60 * 60) + "";
        String mMine = date1 % (1000 * 60 * 60) / (1000 * 60) + "";
        String mSecond = date1 % (1000 * 60) / (1000) + "";
        return mHour + ":" + mMine + ":" + mSecond;
    }

    /**
     * 返回当前日期(MM-dd HH:mm)
     * @return
     */
    public static String getCurrentDateTimeShort() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        Date currentDate = new Date();
        String dateStr = dateFormat.format(currentDate);
        return dateStr;
    }

    public static boolean isNull(String s) {
        // Only null counts; an empty string passes here, so isValidDate leaves it to the parser to
        // reject.
        return s == null;
    }

}
