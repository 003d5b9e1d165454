/*
 * Keeps an estimate of the server's clock by storing a server-supplied timestamp together with the
 * device uptime at the moment it was saved. saveRequestTimes writes both preference values as a
 * pair. getElapsedMillis later adds the uptime elapsed since then to the stored timestamp, so the
 * result advances with real time even if the device wall clock is changed. Both methods are
 * synchronized on the class, so the two preferences are read and written together.
 */
package com.lannonex.assassin.common.params;

import android.content.Context;
import android.os.SystemClock;

import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.IntParser;
import com.lannonex.assassin.util.StringUtils;

public class SessionTimer {

    /**
     * Returns an empty string for a null context; otherwise it returns a millisecond timestamp as
     * a decimal string.
     */
    public static synchronized String getElapsedMillis(Context context) {
        if (AppUtils.isNull(context)) {
            return "";
        }
        String urlElapsedMillisStr = AppPrefs.getString(context, "com_lannonex_assassin_request_url_time");
        // Values that IntParser reads as zero or below are seeded with the current time and
        // stored, so the first call with nothing saved returns roughly System.currentTimeMillis().
        if (IntParser.parseLong(StringUtils.normalize(urlElapsedMillisStr), 0L) <= 0) {
            //如果读取不到，则直接从当前的时间戳转化
            urlElapsedMillisStr = System.currentTimeMillis() + "";
            AppPrefs.putString(context, "com_lannonex_assassin_request_url_time", urlElapsedMillisStr);
        }
        String systemElapsedMillisStr = AppPrefs.getString(context, "com_lannonex_assassin_request_system_up_time");
        if (IntParser.parseLong(StringUtils.normalize(systemElapsedMillisStr), 0L) <= 0) {
            //如果读取不到，则直接使用开机到现在的毫秒时间
            systemElapsedMillisStr = SystemClock.elapsedRealtime() + "";
            AppPrefs.putString(context, "com_lannonex_assassin_request_system_up_time", systemElapsedMillisStr);
        }
        //最后请求成功网络请求的时间
        long lastRequestTimeDate = IntParser.parseLong(urlElapsedMillisStr, System.currentTimeMillis());
        //保存请求时间时的开机时长
        long beginTime = IntParser.toLong(systemElapsedMillisStr);
        // Uptime restarts at boot, so a saved uptime above the current one is reseeded with now.
        long nowElapsedMillis = SystemClock.elapsedRealtime();
        if (nowElapsedMillis < beginTime) {
            lastRequestTimeDate = System.currentTimeMillis();
            beginTime = nowElapsedMillis;
            AppPrefs.putString(context, "com_lannonex_assassin_request_url_time", lastRequestTimeDate + "");
            AppPrefs.putString(context, "com_lannonex_assassin_request_system_up_time", beginTime + "");
        }
        //上次成功请求+距离到现在为止（注意是距离现在为止，而不是现在时间）的时间戳，
        return lastRequestTimeDate + (nowElapsedMillis - beginTime) + "";

    }

    // 保存最后一次服务器返回请求时间以及 手机系统启动时间
    public static synchronized boolean saveRequestTimes(Context context, String times) {
        if (AppUtils.isNull(context)) {
            return false;
        }
        // Uptime is read first and paired with times as the reference point for the elapsed-time
        // arithmetic in getElapsedMillis.
        final long timesInMillis = SystemClock.elapsedRealtime();

        long t = IntParser.toLong(times);
        // A times string that IntParser.toLong turns into 0 is rejected without touching the
        // stored pair.
        if (t == 0) {
            return false;
        }

        boolean tBool = AppPrefs.putString(context, "com_lannonex_assassin_request_url_time", times);
        boolean sBool = AppPrefs.putString(context, "com_lannonex_assassin_request_system_up_time", timesInMillis + "");
        // Both writes have already run before the results are combined, so a failed first write
        // does not skip the second; true only when both report success.
        return tBool && sBool;
    }


}
