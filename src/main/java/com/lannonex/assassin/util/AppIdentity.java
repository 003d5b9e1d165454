/*
 * Keeps two install identifiers in memory and in preferences: the install channel alone (cleanQid)
 * and that channel joined to the install date (qid). initQid loads both or creates them, and it
 * must run before the getters return anything but "default". updateQid later swaps in a new
 * channel but keeps the original install date. resolveChannel prefers the live channel and falls
 * back to the stored one.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppIdentity {

    /**
     * qid为安装渠道+安装日期(yyMMdd)，cleanQid为安装渠道
     */
    private static String qid = "default";
    private static String cleanQid = "default";

    public static String getQid() {
        return qid;
    }

    public static String getCleanQid() {
        return cleanQid;
    }

    public static void updateQid(String newCid) {
        // The install date is written only by initQid, so an update before a first-run init is
        // silently skipped.
        String date = PreferenceUtils.getString2("KEY_INSTALL_DATE", "");
        if (TextUtils.isEmpty(date)) {
            return;
        }
        // Example: channel "abc" with a stored date of six digits (yyMMdd) gives "abc" followed by
        // those digits.
        String newQid = newCid + date;
        PreferenceUtils.putString2("KEY_APP_CLEAN_QID", newCid);
        PreferenceUtils.putString2("KEY_APP_QID", newQid);

        cleanQid = newCid;
        qid = newQid;
    }

    public static void initQid(Context context) {
        //App的QId维护安装渠道+安装日期
        String installCid = PreferenceUtils.getString2("KEY_APP_CLEAN_QID", (String) null);
        if (TextUtils.isEmpty(installCid)) {
            installCid = AppInfo.getChannel(context);
            //首次安装，存储安装渠道号
            PreferenceUtils.putString2("KEY_APP_CLEAN_QID", installCid);
        }
        cleanQid = installCid;


        // A stored qid means this is not the first run, so the original date is kept even if the
        // channel was just re-read.
        String installQId = PreferenceUtils.getString2("KEY_APP_QID", (String) null);
        if (TextUtils.isEmpty(installQId)) {//installQId为空说明是首次安装，需存储安装日期并生成QID
            String formatNow = new SimpleDateFormat("yyMMdd").format(new Date());
            PreferenceUtils.putString2("KEY_INSTALL_DATE", formatNow);
            installQId = installCid + formatNow;

            PreferenceUtils.putString2("KEY_APP_QID", installQId);
        }
        qid = installQId;
    }

    /**
     * 返回当前应用的安装渠道
     */
    public static String resolveChannel(Context context) {
        // A null context or a blank channel falls back to the channel cached by initQid.
        if (DeviceUtils.isNull(context)) return cleanQid;

        String channel = AppInfo.getChannel(context);
        return DeviceUtils.isBlankString(channel) ? cleanQid : channel;
    }

}
