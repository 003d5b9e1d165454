/*
 * Extends DateUtils with a short-date helper and pattern formatting; formatTime reads numeric
 * strings as millisecond timestamps and parses anything else as yyyy-MM-dd HH:mm:ss before
 * formatting.
 */
package com.gx.easttv.core.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.gx.easttv.core.common.utils.lang.TimestampUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTimeUtils extends DateUtils {

	/**
	 * 获取当前时间的短日期格式，如17年5月21日为：170521
	 * @return 返回短日期格式字段
	 */
	public static String getShortDate() {
        long time=System.currentTimeMillis();
        String st = formatDateWithPattern("yyyyMMdd", new Date(time));
        if (TextUtils.isEmpty(st)){
        	return "";
        }else {
        	// yyyyMMdd is eight characters; dropping the first two leaves the two-digit-year form
        	// yyMMdd.
        	return st.substring(2);
		}
    }
	
	/**
	 * 将Date类型转换时间格式
	 * @param formatStr 时间格式
	 * @param date 待转换日期
	 * @return 用户自定义格式
	 */
	public static String formatDateWithPattern(String formatStr, Date date) {
		// An empty pattern yields "" instead of being passed to SimpleDateFormat.
		if (formatStr == null || formatStr.length() == 0)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(date);
	}
	
	public static String formatTime(String time_k, String formatStr){
		if(TimestampUtils.isNumber(time_k)){
			String time_s=formatMillisWithPattern(TimestampUtils.toLong(time_k), formatStr);
			return time_s;
        } else {
        	// A string that fails to parse falls back to the current time inside parseDate, so the
        	// current moment is what gets formatted.
        	String time_s=DateTimeUtils.formatDate(DateTimeUtils.parseDateTime(time_k), formatStr);
        	return time_s;
		}
	}
}
