/*
 * Supplies the statistics module's cache API. Device, app and system details come from AppInfo and
 * ContextInfo, while the key-value methods pass straight through to SpUtils, with className naming
 * the preference file. LocalCacheManager builds one instance and immediately calls
 * migrateLegacyPrefs on it, which copies values from the default preferences into the statistics
 * file once, guarded by a stored flag.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.ContextInfo;
import com.sh.sdk.shareinstall.business.util.SpUtils;
import com.sh.sdk.shareinstall.common.cache.CacheApi;
import com.sh.sdk.shareinstall.common.cache.CacheKeys;

import java.util.Map;

class StatisticalCacheImpl implements CacheApi {

    @Override
    public Map<String, String> getCommonParamsMap() {
        // Common parameters always come from the held application context, since this method takes
        // no context argument.
        return AppInfo.getCommonParams(AppContextHolder.getInstance().getContext());
    }


    @Override
    public String getTrueImei(Context context) {
        // Every getter that takes a context swaps a null context for the held application context
        // before delegating.
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return ContextInfo.getTrueImei(context);
    }

    @Override
    public String getDeviceInfo(Context context) {
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return AppInfo.getDeviceInfo(context);
    }

    @Override
    public String getClientInfo() {

        return ContextInfo.getClientInfo(AppContextHolder.getInstance().getContext());
    }

    @Override
    public String getPackageInfo(Context context) {
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return AppInfo.getPackageInfo(context);
    }

    @Override
    public String getDeviceId(Context context) {
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return ContextInfo.getDeviceId(context);
    }



    @Override
    public String getSystemInfo() {

        return AppInfo.getSystemInfo();
    }

    /**
     * Both the version name here and the code in getSdkVersionCode are fixed literals returned
     * with no lookup, so updating one leaves the other as it was.
     */
    @Override
    public String getSdkVersionName() {

        return "1.2.7";
    }

    @Override
    public int getSdkVersionCode() {

        return 127;
    }

    @Override
    public String getChannelType() {

        // Always the same fixed channel type string.
        return "notify";
    }

    //-----------------------------------------SPUTIL------------------------------------------------

    @Override
    public boolean putBoolean(Context context, String className, String key, boolean value) {

        // The SPUTIL methods forward unchanged to SpUtils, with className choosing the preference
        // file; the context is passed as given, with no null fallback.
        return SpUtils.putBoolean(context, className, key, value);
    }

    @Override
    public boolean getBoolean(Context context, String className, String key, boolean defaultValue) {

        return SpUtils.getBoolean(context, className, key, defaultValue);
    }

    @Override
    public boolean putString(Context context, String className, String key, String value) {

        return SpUtils.putString(context, className, key, value);
    }

    @Override
    public String getString(Context context, String className, String key, String defaultValue) {
        return SpUtils.getString(context, className, key, defaultValue);

    }

    @Override
    public boolean putLong(Context context, String className, String key, long value) {
        return SpUtils.putLong(context, className, key, value);
    }

    @Override
    public long getLong(Context context, String className, String key, long defaultValue) {
        return SpUtils.getLong(context, className, key, defaultValue);
    }

    @Override
    public boolean clear(Context context, String className) {
        return SpUtils.clear(context, className);
    }

    @Override
    public boolean putDefaultString(Context context, String className, String key, String value) {
        // Uses the SpUtils overload without a file name, so the default pair works on the same
        // default store that migrateLegacyPrefs copies from.
        return SpUtils.putString(context, key, value);
    }

    @Override
    public String getDefaultString(Context context, String className, String key, String defaultValue) {
        return SpUtils.getString(context, key, defaultValue);
    }
    //-----------------------------------------SPUTIL END--------------------------------------------


    // 将旧版默认存储中的数据迁移到统计专用存储，只执行一次
    public void migrateLegacyPrefs(Context context) {

        // A null context falls back to the held application context; if that is also null the
        // migration returns without setting the flag, so a later build can still run it.
        if (CheckUtils.isNull(context)) {

            context = AppContextHolder.getInstance().getContext();

        }

        if (CheckUtils.isNull(context)) {

            return;

        }

        // The flag lives in the default store under statistical_syn_cached; once it is true, every
        // later call returns at this point.
        boolean isSynced = SpUtils.getBoolean(context, "statistical_syn_cached", false);

        if (isSynced) {

            return;

        }

        // The flag is written before any copying, so if the process stops midway the keys not yet
        // copied are not copied on a later call.
        SpUtils.putBoolean(context, "statistical_syn_cached", true);

        // 迁移 sp_si_last_version 中的值（若包含）
        if (SpUtils.contains(context, "sp_si_last_version")) {

            // Each block copies a key only if it exists in the default store, so absent legacy
            // keys leave the statistics file untouched instead of receiving defaults; most keys
            // drop their sp_ or sp_si_ prefix, for example sp_install becomes install.
            String lastVersion = SpUtils.getString(context, "sp_si_last_version", "");
            SpUtils.putString(context, CacheKeys.SP_STATISTICAL, "last_version", lastVersion);
        }
        // 迁移 sp_si_need_postback 中的值（若包含）
        if (SpUtils.contains(context, "sp_si_need_postback")) {
            boolean needPostback = SpUtils.getBoolean(context, "sp_si_need_postback", true);
            SpUtils.putBoolean(context, CacheKeys.SP_STATISTICAL, "need_postback", needPostback);
        }

        // 迁移 sp_install 中的值（若包含）
        if (SpUtils.contains(context, "sp_install")) {
            boolean install = SpUtils.getBoolean(context, "sp_install", false);
            SpUtils.putBoolean(context, CacheKeys.SP_STATISTICAL, "install", install);
        }

        // 迁移 sp_register 中的值（若包含）
        if (SpUtils.contains(context, "sp_register")) {
            boolean register = SpUtils.getBoolean(context, "sp_register", false);
            SpUtils.putBoolean(context, CacheKeys.SP_STATISTICAL, "register", register);
        }

        // 迁移 sp_last_collect_recent_use_time 中的值（若包含）
        if (SpUtils.contains(context, "sp_last_collect_recent_use_time")) {
            long recentUseTime = SpUtils.getLong(context, "sp_last_collect_recent_use_time", 0L);
            SpUtils.putLong(context, CacheKeys.SP_STATISTICAL, "last_collect_recent_use_time", recentUseTime);
        }


        // 迁移 sp_last_collect_time 中的值（若包含）
        if (SpUtils.contains(context, "sp_last_collect_time")) {
            long collectTime = SpUtils.getLong(context, "sp_last_collect_time", 0L);
            SpUtils.putLong(context, CacheKeys.SP_STATISTICAL, "last_collect_time", collectTime);
        }


        // 迁移 sp_si_new_user_time 中的值（若包含）
        if (SpUtils.contains(context, "sp_si_new_user_time")) {
            long newUserTime = SpUtils.getLong(context, "sp_si_new_user_time", 0L);
            SpUtils.putLong(context, CacheKeys.SP_STATISTICAL, "new_user_time", newUserTime);
        }


        // 迁移 sp_si_last_report_time 中的值（若包含）
        if (SpUtils.contains(context, "sp_si_last_report_time")) {
            long lastReportTime = SpUtils.getLong(context, "sp_si_last_report_time", 0L);
            SpUtils.putLong(context, CacheKeys.SP_STATISTICAL, "last_report_time", lastReportTime);
        }

        // 迁移 sp_imei 中的值（若包含）
        if (SpUtils.contains(context, "sp_imei")) {
            String imei = SpUtils.getString(context, "sp_imei", "");
            SpUtils.putString(context, CacheKeys.SP_STATISTICAL, "imei", imei);
        }

        // 迁移 sp_si_channel 中的值（若包含）
        if (SpUtils.contains(context, "sp_si_channel")) {
            String channel = SpUtils.getString(context, "sp_si_channel", "");
            // This key keeps its full legacy name in the statistics file, unlike the others.
            SpUtils.putString(context, CacheKeys.SP_STATISTICAL, "sp_si_channel", channel);
        }

        //迁移activity_report中的sp_report_string
        if (SpUtils.containsInFile(context, "activity_report", "sp_report_string")) {
            // The last copy reads from the activity_report file rather than the default store, and
            // writes under the same key name into the activity report file named by CacheKeys.
            String report = SpUtils.getString(context, "activity_report", "sp_report_string", "");
            SpUtils.putString(context, CacheKeys.SP_ACTIVITY_REPORT, "sp_report_string", report);
        }

    }


}
