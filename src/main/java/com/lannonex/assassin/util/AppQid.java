/*
 * Keeps two process-wide channel ids: a clean qid taken from the package channel, and an app qid
 * that appends a yyMMdd install stamp to it. initQid must run first. It loads both ids from
 * preferences, or creates and stores them once. setCleanQid later rewrites both, reusing the
 * stored install date.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppQid {
    private static final String KEY_INSTALL_DATE = "KEY_INSTALL_DATE";
    private static final String KEY_APP_QID = "KEY_APP_QID";
    private static final String KEY_APP_CLEAN_QID = "KEY_APP_CLEAN_QID";

    /**
     * Stays "default" until initQid or setCleanQid runs; for example, a clean qid of "abc" becomes
     * "abc" followed by the six-digit yyMMdd stamp.
     */
    private static String appQid = "default";//带日期的qid
    private static String cleanQid = "default";//qid

    public static String getAppQid() {
        return appQid;
    }

    public static String getCleanQid() {
        return cleanQid;
    }

    /**
     * Cached values win, so a different channel in a later build does not change the ids; an empty
     * stored string counts as missing and is rebuilt.
     */
    public static void initQid(Context context){//qid优先读取缓存
        String cachedCleanQid = PreferenceUtils.getString3(KEY_APP_CLEAN_QID, null);
        if (TextUtils.isEmpty(cachedCleanQid)){
            cachedCleanQid = ChannelUtils.getChannelName(context);
            PreferenceUtils.putStringSync(KEY_APP_CLEAN_QID,cachedCleanQid);
        }
        cleanQid = cachedCleanQid;
        String cachedAppQid = PreferenceUtils.getString3(KEY_APP_QID, null);
        if (TextUtils.isEmpty(cachedAppQid)){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");
            String instalDate = simpleDateFormat.format(new Date());
            // The install date is written only when the app qid is first built, which fixes the
            // stamp that setCleanQid reuses later.
            PreferenceUtils.putStringSync(KEY_INSTALL_DATE,instalDate);
            cachedAppQid = cleanQid + instalDate;
            PreferenceUtils.putStringSync(KEY_APP_QID,cachedAppQid);
        }
        appQid = cachedAppQid;
    }

    public static void setCleanQid(String qid){
        String installDate = PreferenceUtils.getString3(KEY_INSTALL_DATE,"");
        // With no stored install date, as before initQid has first built the app qid, the call
        // returns and changes neither the preferences nor the fields.
        if (TextUtils.isEmpty(installDate)){
            return;
        }

        String appQid = qid + installDate;
        PreferenceUtils.putStringSync(KEY_APP_CLEAN_QID,qid);
        PreferenceUtils.putStringSync(KEY_APP_QID,appQid);
        cleanQid = qid;
        AppQid.appQid = appQid;
    }

    /**
     * Unlike the cached getters, this reads the package channel on each call when given a context;
     * it falls back to cleanQid only for a null context or an empty channel.
     */
    public static String getQid(Context context) {
        if (AppUtils.isNull(context)) {
            return cleanQid;
        } else {
            String channel = ChannelUtils.getChannelName(context);
            return AppUtils.isEmptyString(channel) ? cleanQid : channel;
        }
    }
}
