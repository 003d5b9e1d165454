/*
 * Checks whether a millisecond timestamp falls on the current calendar date, comparing year, month
 * and day in the local time zone.
 */
package com.xm.xmcommon.util;

import android.text.format.Time;

public class XMDateUtil {
    /**
     * 判断特定时间是否为今天
     */
    public static boolean isToday(long specifiedDay) {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        Time appointT = new Time();
        appointT.set(specifiedDay);
        return appointT.year == t.year && appointT.month == t.month && appointT.monthDay == t.monthDay;
    }
}
