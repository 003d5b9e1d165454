/*
 * Estimates the current time from a stored pair: a wall-clock millisecond value and the
 * SystemClock.elapsedRealtime reading taken with it, both kept as strings in SharedPrefs.
 * saveSessionStart records a supplied time together with the current uptime. getSessionDuration
 * returns the stored time plus the uptime elapsed since then, so the estimate advances with uptime
 * rather than the device clock. Both methods are synchronized on the class, so reads and writes of
 * the pair do not interleave.
 */
package com.lannonex.assassin.core.params;

import android.content.Context;
import android.os.SystemClock;

import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.IntParser;
import com.lannonex.assassin.util.SharedPrefs;
import com.lannonex.assassin.util.StringUtils;

public class SessionTimer {

    /**
     * 由保存的URL时间点加上此后的开机时长推算当前时间
     */
    public static synchronized String getSessionDuration(Context context) {
        if (DeviceUtils.isNull(context)) {
            // A null context yields an empty string instead of a timestamp.
            return "";
        }

        String urlSystemTime = SharedPrefs.getAppStringOrEmpty(context, "com_lannonex_assassin_request_url_time");
        long packageUrlTime = IntParser.parseLong(StringUtils.trimmed(urlSystemTime), 0L);
        // A stored time that parses to zero or less is reseeded from the device clock and saved.
        if (packageUrlTime <= 0) {
            urlSystemTime = System.currentTimeMillis() + "";
            SharedPrefs.putAppString(context, "com_lannonex_assassin_request_url_time", urlSystemTime);
        }

        String currentSystemUpTime = SharedPrefs.getAppStringOrEmpty(context, "com_lannonex_assassin_request_system_up_time");
        long packageSystemUpTime = IntParser.parseLong(StringUtils.trimmed(currentSystemUpTime), 0L);
        // A missing uptime is likewise seeded with the current uptime, which gives zero elapsed
        // time on this call.
        if (packageSystemUpTime <= 0) {
            currentSystemUpTime = SystemClock.elapsedRealtime() + "";
            SharedPrefs.putAppString(context, "com_lannonex_assassin_request_system_up_time", currentSystemUpTime);
        }

        // Parses the untrimmed string and falls back to the device clock if it does not parse.
        long firstLoginTime = IntParser.parseLong(urlSystemTime, System.currentTimeMillis());
        long firstSystemUpTime = IntParser.parseLongOrZero(currentSystemUpTime);
        // Example: saved 1,000,000, saved uptime 5,000, uptime now 65,000 gives 1,060,000. Uptime
        // restarts at boot, so a saved uptime above the current one is reseeded with now.
        long nowSystemUpTime = SystemClock.elapsedRealtime();
        if (nowSystemUpTime < firstSystemUpTime) {
            firstLoginTime = System.currentTimeMillis();
            firstSystemUpTime = nowSystemUpTime;
            SharedPrefs.putAppString(context, "com_lannonex_assassin_request_url_time", "" + firstLoginTime);
            SharedPrefs.putAppString(context, "com_lannonex_assassin_request_system_up_time", "" + firstSystemUpTime);
        }
        // The result is a millisecond timestamp returned as a decimal string.
        long currentTime = firstLoginTime + (nowSystemUpTime - firstSystemUpTime);
        return "" + currentTime;
    }

    /**
     * 保存URL访问时间点和开机启动时间点
     */
    public static synchronized boolean saveSessionStart(Context context, String urlPointTime) {
        if (DeviceUtils.isNull(context)) {
            return false;
        }

        final long nowSystemUptime = SystemClock.elapsedRealtime();
        final long currentUrlTime = IntParser.parseLongOrZero(urlPointTime);
        // A supplied time that parses to zero is rejected and nothing is saved.
        if (currentUrlTime == 0) {
            return false;
        }
        // The uptime read above is paired with the supplied time; the method returns true only if
        // both writes succeed.
        final boolean saveUrlTime = SharedPrefs.putAppString(context, "com_lannonex_assassin_request_url_time", urlPointTime);
        final boolean saveUpTime = SharedPrefs.putAppString(context, "com_lannonex_assassin_request_system_up_time", "" + nowSystemUptime);
        return saveUrlTime && saveUpTime;
    }


}
