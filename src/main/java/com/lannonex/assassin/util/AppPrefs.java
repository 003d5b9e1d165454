/*
 * Defines the preference file names and entry keys used across the app, plus static accessors that
 * read and write a subset of them. Some accessors call Context.getSharedPreferences with
 * MODE_PRIVATE and commit synchronously, while others pass through the SharedPrefs or
 * PreferenceUtils helpers. Most accessors that take or fetch a Context return a fallback (false,
 * "", null, 0 or -1) when it is null, before touching storage. Several keys get the current
 * account id from UserSession appended at call time, so the app-status marker, the real-name flag
 * and the game zone are kept separately for each account on the same device.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renveza.common.AppContext;
import com.lannonex.assassin.session.UserSession;

/**
 * 描述：公共偏好类，主要保存App相关的和用户信息相关的基本数据
 */
@SuppressWarnings({"ALL", "UnusedDeclaration"})
public class AppPrefs extends SharedPrefs {

    //应用版本相关
    public static final String APP_FIRST_OPEN = "com_lannonex_assassin_app_first_open";
    public static final String APP_VERSION_CODE = "com_lannonex_assassin_app_version_code";
    public static final String APP_IN_FOREGROUND = "com_lannonex_assassin_app_in_foreground";
    public static final String APP_IS_CURRENT_VERSION_FROM_UPDATE = "com_lannonex_assassin_app_is_current_version_from_update";


    public static final String MSA_OAID = "com_lannonex_assassin_msa_oaid";
    public static final String MSA_AAID = "com_lannonex_assassin_msa_aaid";
    public static final String MSA_UPLOAD = "com_lannonex_assassin_msa_upload";
    public static final String MSA_LAST_VERSION_CODE = "com_lannonex_assassin_msa_last_version_code";

    //服务端参数 包括版本更新等状态参数
    public static final String APP_UP_VERSION_CODE = "com_lannonex_assassin_statistics_app_up_version_code";
    public static final String APP_UP_VERSION_NAME = "com_lannonex_assassin_statistics_app_up_version_name";
    public static final String APP_UPDATE_FORCE = "com_lannonex_assassin_statistics_app_update_force";

    public static final String APP_INFO_LIST = "com_lannonex_assassin_app_info_list";
    public static final String APP_INFO_LIST_RUNNING = "com_lannonex_assassin_app_info_list_running";
    public static final String APP_INFO_LIST_NET_PARAMS = "com_lannonex_assassin_app_info_list_net_params";

    public static final String TIME_APP_INFO_LIST = "com_lannonex_assassin_time_app_info_list";
    public static final String TIME_APP_INFO_LIST_RUNNING = "com_lannonex_assassin_time_app_info_list_running";
    public static final String TIME_APP_INFO_LIST_NET_PARAMS = "com_lannonex_assassin_time_app_info_list_net_params";

    public static final String LAST_UPLOAD_APPLIST_TIME = "com_lannonex_assassin_last_upload_applist_time";

    // The keys above spell this same leading text out literally, while the keys below build it
    // from PREFIX. Because PREFIX is a compile-time constant, each PREFIX + "..." below is also a
    // constant folded at compile time, so declaring PREFIX after earlier keys causes no ordering
    // problem.
    public static final String PREFIX = "com_lannonex_assassin_";


    //手机设备信息
    public static final String IMEI = PREFIX + "imei";
    public static final String CPU_NAME = PREFIX + "cpu_name";

    //新服务端参数
    public static final String SP_NAME = PREFIX + "sp_name";

    public static final String TIME_LAST_GPS = PREFIX + "time_last_gps";
    public static final String TIME_LAST_NET_POSITION_CACHE = PREFIX + "time_last_net_position_cache";
    public static final String TIME_LAST_BASE_STATION = PREFIX + "time_last_base_station";
    public static final String TIME_POSITION_CACHE = PREFIX + "time_position_cache";
    public static final String POSITION_LAT = PREFIX + "position_lat";
    public static final String POSITION_LNG = PREFIX + "position_lng";
    public static final String POSITION_TYPE = PREFIX + "position_type";
    public static final String POSITION_COUNTRY = PREFIX + "position_country";
    public static final String POSITION_PROVINCE = PREFIX + "position_province";
    public static final String POSITION_CITY = PREFIX + "position_city";

    public static final String CACHE_BASE_STATION = PREFIX + "cache_base_station";

    public static final String LAST_SHOW_TASK_RED_DOT_TIME = PREFIX + "last_show_task_red_dot_time";

    public static final String BATCH_ID = PREFIX + "batch_id";
    // CUTOUT_HEIGHT is passed as the preference file name and CUTOUT_HEIGHT_KEY as the entry
    // inside it. saveCutoutHeight and getCutoutHeight must pass the same pair, or the stored
    // height is not found.
    public static final String CUTOUT_HEIGHT = PREFIX + "cutout_height";
    public static final String CUTOUT_HEIGHT_KEY = PREFIX + "cutout_height_KEY";

    // JSON_USER and JSON_VISITOR_USER are entries inside the SP_NAME_USER file, not file names.
    // Because their keys differ, saving a visitor leaves the logged-in user's JSON untouched, and
    // the reverse also holds.
    public static final String JSON_USER = PREFIX + "json_user";
    public static final String JSON_USER_BODY = PREFIX + "json_user_body";
    public static final String JSON_VISITOR_USER = PREFIX + "json_visitor_user";


    public static final String ALBUM_COUNT = PREFIX + "album_count";
    public static final String HAS_ACCEPT_AGREEMENT = PREFIX + "has_Accept_Agreement";
    public static final String ACTIVITIES_DIALOG = PREFIX + "activities_dialog";
    public static final String FIRST_INSTALL_TIME = PREFIX + "first_install_time";


    public static final String APP_STATICS_INSTALL_BATCH_ID = PREFIX + "app_statics_install_batch_id";
    public static final String APP_STATICS_INSTALL_STATE = PREFIX + "app_statics_install_state";
    public static final String APP_STATICS_INSTALL_WITH_IMEI = PREFIX + "app_statics_install_with_imei";

    public static final String ONLINE = PREFIX + "online";

    public static final String FINGER_GUIDE_HAS_SHOW = PREFIX + "finger_guide_has_show";
    public static final String NEW_USER_TO_HEALTH_DETECT = PREFIX + "new_user_to_health_detect";
    public static final String VITAL_CAPACITY_HAVE_DETECTED = PREFIX + "vital_capacity_have_detected";


    // GAME_INFO_SP_NAME serves as the file and GAME_INFO_KEY as the entry. saveGameInfo writes
    // through SharedPrefs while getGameInfo reads the same file and key directly, so both
    // constants must stay paired.
    public static final String GAME_INFO_SP_NAME = PREFIX + "GAME_INFO";
    public static final String GAME_INFO_KEY = PREFIX + "GAME_INFO_KEY";

    public final static String GAME_CONTINUE_GAME_COUNT_SP_NAME = "GAME_CONTINUE_GAME_COUNT_SP_NAME";
    //游戏连续游玩次数 存储key
    public final static String GAME_CONTINUE_GAME_COUNT = PREFIX + "GAME_CONTINUE_GAME_COUNT";

    //游戏问题数量
    public final static String GAME_QUESTION_NUM_SP_NAME = "GAME_QUESTION_NUM_SP_NAME";
    public final static String GAME_QUESTION_NUM = PREFIX + "GAME_QUESTION_NUM";

    //游戏背景音乐控制
    public final static String GAME_BG_MUSIC_STATE_SP_NAME = "GAME_BG_MUSIC_STATE_SP_NAME";
    public final static String GAME_BG_MUSIC_STATE = PREFIX + "GAME_BG_MUSIC_STATE";

    //开通VIP去除广告提示
    public static final String OPEN_VIP_CLOSE_AD_TIPS_SP_NAME = PREFIX + "OPEN_VIP_CLOSE_AD_TIPS";
    public static final String OPEN_VIP_CLOSE_AD_TIPS_NUM_KEY = "OPEN_VIP_CLOSE_AD_TIPS_NUM_KEY";

    public final static String LOOK_VIDEO_SP_NAME = "LOOK_VIDEO_SP_NAME";
    public final static String LOOK_VIDEO_STATUS = PREFIX + "look_video_status";

    // This pair is likewise split: the prefixed name is the file and the bare string is the entry
    // used by both game-resource-version accessors.
    public final static String GAME_RESOURCE_VERSION_SP_NAME = PREFIX + "game_resource_version";
    public final static String GAME_RESOURCE_VERSION_KEY = "game_resource_version_key";

    // This file holds one marker entry per account, keyed KEY_CURRENT_APP_STATUS plus the account
    // id. clearAppStatus wipes the whole file, so any other value stored here would be lost with
    // it.
    public final static String SP_NAME_APP_STATUS = "SP_NAME_APP_STATUS";
    public static final String KEY_CURRENT_APP_STATUS = "KEY_CURRENT_APP_STATUS";

    public final static String LOOK_AD_VIDEO_NUM = "LOOK_AD_VIDEO_NUM";
    public final static String LOOK_AD_VIDEO_TIME = "LOOK_AD_VIDEO_TIME";

    public static final String SP_NAME_USER = "SP_NAME_USER";
    public static final String ADS_STYLE_CONFIG = PREFIX + "ads_style_config";
    public static final String ADS_CONFIG = PREFIX + "ads_config";

    // H5_CACHE_DATA is used as a file name, and the entry key comes from the caller of
    // saveH5CacheData or getH5CacheData. Each distinct key is therefore a separate entry in one
    // shared file.
    public static final String H5_CACHE_DATA = PREFIX + "h5_cache_data";

    // The keys from here on carry no PREFIX. COMPLETE_REAL_NAME_CHECK_KEY and GAME_ZONE_KEY get
    // the account id appended where they are used.
    public static final String SAVE_CG_KEY = "SAVE_CG";
    public static final String COMMODITY_NUM_KEY = "COMMODITY_NUM";
    public static final String COMMODITY_ID_KEY = "COMMODITY_ID";
    public static final String ROLE_ID_KEY = "ROLE_ID";
    public static final String ENTRANCE_ID_KEY = "ENTRANCE_ID";
    public static final String VIP_PAGE_PARAMS_KEY = "VIP_PAGE_PARAMS";
    public static final String VIP_AMOUNT_KEY = "VIP_AMOUNT";
    public static final String GAME_ZONE_KEY = "KEY_GAME_ZONE";
    public static final String APP_QID_KEY = "KEY_APP_QID";
    public static final String APP_CLEAN_QID_KEY = "KEY_APP_CLEAN_QID";
    //被激活前是否为虚拟安装
    public static final String NOT_VIRTUAL_INSTALL_KEY = "KEY_NOT_VIRTUAL_INSTALL";

    public static final String COMPLETE_REAL_NAME_CHECK_KEY = "COMPLETE_REAL_NAME_CHECK";

    public static final String PHONE_STATE_PERMISSION_KEY = "key_phone_state_permission";
    public static final String PUSH_CONTENT_KEY = "key_push_content";
    public static final String CONTROL_SHOW_REAL_NAME_AUTH_BEFORE_RECHARGE_KEY = "CONTROL_SHOW_REAL_NAME_AUTH_BEFORE_RECHARGE";

    public static final String INVITE_JSON_KEY = "KEY_INVITE_JSON";
    public static final String SHARE_INSTALL_JSON_KEY = "KEY_SHARE_INSTALL_JSON";

    public static final String INSTALL_CUSTOMER_DATA = "install_customer_data";
    public static final String CAN_LOAD_GAME_FAST_KEY = "KEY_CAN_LOAD_GAME_FAST";
    public static final String INSTALL_DATE_KEY = "KEY_INSTALL_DATE";

    public final static String SRCQID = PREFIX + "srcqid";
    public final static String SRCPLAT = PREFIX + "srcplat";

    public static final String IS_APP_FIRST_OPEN = "is_app_first_open";

    public static final String IS_LOADING_KEY = "KEY_IS_LOADING";
    public static final String FIRST_LOADING_KEY = "KEY_FIRST_LOADING";

    public static final String REQUEST_URL_TIME = PREFIX + "request_url_time";
    public static final String REQUEST_SYSTEM_UP_TIME = PREFIX + "request_system_up_time";
    public static final String SHARE_INSTALL_FROM = "share_install_from";
    public static final String SHARE_INSTALL_BATCHID = "share_install_batchid";
    public static final String SHARE_INSTALL_INVITE_CODE = "share_install_invite_code";
    public static final String SHARE_INSTALL_ONLY_MARK = "share_install_only_mark";
    public static final String SHARE_INSTALL_LOG_UPLOAD = "share_install_log_upload";
    public static final String IS_CURRENT_VERSION_REPORT_BEFORE = PREFIX + "is_current_version_report_before";




    // Returns false without writing when the context is null. Otherwise it returns whatever
    // SharedPrefs.putInt reports.
    public static boolean saveCutoutHeight(Context context, int height) {
        if (DeviceUtils.isNull(context)) {
            return false;
        }
        return SharedPrefs.putInt(context, CUTOUT_HEIGHT, CUTOUT_HEIGHT_KEY, height);
    }

    public static int getCutoutHeight(Context context) {
        if (DeviceUtils.isNull(context)) {
            return 0;
        }
        // A default of 0 means callers cannot tell a stored zero height from one that was never
        // saved. DeviceUtils.isValidValue treats 0 as invalid in either case.
        return SharedPrefs.getInt3(context, CUTOUT_HEIGHT, CUTOUT_HEIGHT_KEY, 0);
    }

    public static boolean saveGameInfo(Context context, String json) {
        if (DeviceUtils.isNull(context)) {
            return false;
        }
        return SharedPrefs.putString(context, GAME_INFO_SP_NAME, GAME_INFO_KEY, json);
    }

    // Reads the file and key written by saveGameInfo directly through the Context. It returns ""
    // both for a null context and when nothing has been saved.
    public static String getGameInfo(Context context) {
        if (DeviceUtils.isNull(context)) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(GAME_INFO_SP_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(GAME_INFO_KEY, "");
    }

    // Unlike getGameInfo, this falls back to null rather than "", for both a null context and a
    // missing entry, so callers must null-check the result.
    public static String getGameResourceVersion(Context context) {
        if (DeviceUtils.isNull(context)) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(GAME_RESOURCE_VERSION_SP_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(GAME_RESOURCE_VERSION_KEY, null);
    }

    public static boolean saveGameResourceVersion(Context context, String json) {
        if (DeviceUtils.isNull(context)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(GAME_RESOURCE_VERSION_SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(GAME_RESOURCE_VERSION_KEY, json);
        // commit() writes to disk on the calling thread before returning. Its boolean result is
        // not used, so the method returns true whenever the context is non-null.
        e.commit();
        return true;
    }

    // Takes no Context and uses the application context from AppContext. The flag lives under
    // ONLINE through SharedPrefs' app-level boolean helpers, and isOnline reads it with a default
    // of false.
    public static void setOnline(boolean isOnline) {
        SharedPrefs.putAppBoolean(AppContext.getContext(), ONLINE, isOnline);
    }


    public static boolean isOnline() {
        return SharedPrefs.getAppBoolean(AppContext.getContext(), ONLINE, false);
    }

    public static boolean saveUserJson(Context context, String json) {
        if (DeviceUtils.isNull(context)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(JSON_USER, json);
        // As in saveGameResourceVersion, the commit result is discarded and true is returned once
        // the context is non-null.
        e.commit();
        return true;
    }

    public static String getUserJson(Context context) {
        if (DeviceUtils.isNull(context))
            return null;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME_USER, Context.MODE_PRIVATE);
        // Returns null both when no user JSON has been saved and when the context is null.
        return sp.getString(JSON_USER, null);
    }


    public static boolean saveVisitorUserJson(Context context, String json) {
        if (DeviceUtils.isNull(context)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(JSON_VISITOR_USER, json);
        e.commit();
        return true;
    }

    public static String getVisitorUserJson(Context context) {
        if (DeviceUtils.isNull(context))
            return null;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME_USER, Context.MODE_PRIVATE);
        // Reads the visitor entry from the same SP_NAME_USER file as getUserJson. It is null until
        // saveVisitorUserJson has stored something.
        return sp.getString(JSON_VISITOR_USER, null);
    }


    public static boolean saveH5CacheData(Context context, String key, String value) {
        if (DeviceUtils.isNull(context)) {
            return false;
        }
        // Keys that isBlankOrNull rejects, including the literal text "null", are refused with
        // false before anything is stored.
        if (DeviceUtils.isBlankOrNull(key)) {
            return false;
        }
        return SharedPrefs.putString(context, H5_CACHE_DATA, key, value);
    }

    public static String getH5CacheData(Context context, String key) {
        if (DeviceUtils.isNull(context)) {
            return "";
        }
        // The same key guard as in saveH5CacheData applies here, so a refused key reads as "",
        // just like a key that was never saved.
        if (DeviceUtils.isBlankOrNull(key)) {
            return "";
        }
        return SharedPrefs.getString3(context, H5_CACHE_DATA, key, "");
    }

    // Uses the application context, so it can run without a caller-supplied Context. It returns
    // false only when that context is missing.
    public static boolean saveOpenVipCloseAdTipsNum(int num) {
        if (DeviceUtils.isNull(AppContext.getContext())) {
            return false;
        }
        return SharedPrefs.putInt(AppContext.getContext(), OPEN_VIP_CLOSE_AD_TIPS_SP_NAME, OPEN_VIP_CLOSE_AD_TIPS_NUM_KEY, num);
    }

    public static int getOpenVipCloseAdTipsNum() {
        if (DeviceUtils.isNull(AppContext.getContext())) {
            return -1;
        }
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(OPEN_VIP_CLOSE_AD_TIPS_SP_NAME,
                Context.MODE_PRIVATE);
        // A default of -1 separates "never saved" from a stored count of 0. Because
        // DeviceUtils.isValidValue rejects both -1 and 0, callers using that helper treat the two
        // the same.
        return sp.getInt(OPEN_VIP_CLOSE_AD_TIPS_NUM_KEY, -1);
    }


    public static void saveCurrentAppState() {
        if (AppContext.getContext() == null)
            return;
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SP_NAME_APP_STATUS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // Only the presence of this fixed marker matters, because hasCurrentAppState just tests
        // that the value is non-blank. For example, with account id 42 the entry key becomes
        // "KEY_CURRENT_APP_STATUS42".
        e.putString(KEY_CURRENT_APP_STATUS + UserSession.getInstance().getAccid(), "setCurrentAccountAppState"); //记录当前账号的app状态
        e.commit(); //提交修改
    }

    // Looks up the marker for the current accid; true when a marker is stored for this account.
    public static boolean hasCurrentAppState() {
        if (AppContext.getContext() == null)
            return false;
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SP_NAME_APP_STATUS,
                Context.MODE_PRIVATE);
        // The "" default makes a missing entry count as blank, so the result is false until
        // saveCurrentAppState has run for this same account id.
        String track = sp.getString(KEY_CURRENT_APP_STATUS + UserSession.getInstance().getAccid(), "");
        boolean isNull = DeviceUtils.isBlankString(track);
        return !isNull;
    }

    public static void clearAppStatus() {
        if (AppContext.getContext() == null)
            return;
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SP_NAME_APP_STATUS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // clear() removes the markers of every account stored in this file, not only the current
        // one.
        e.clear();
        e.commit(); //提交修改
    }


    public static void setRealNameChecked(boolean isChecked) {
        // The flag is stored per account through PreferenceUtils. For example, with account id 42
        // the key is "COMPLETE_REAL_NAME_CHECK42", so switching accounts reads a different flag.
        PreferenceUtils.putBoolean2(AppPrefs.COMPLETE_REAL_NAME_CHECK_KEY + UserSession.getInstance().getAccid(), isChecked);
    }

    public static boolean isRealNameChecked() {
        // Defaults to false for any account that has never had setRealNameChecked called.
        return PreferenceUtils.getBoolean2(AppPrefs.COMPLETE_REAL_NAME_CHECK_KEY + UserSession.getInstance().getAccid(), false);
    }

    public static boolean saveGameZone(String gameZone){
        // A blank zone or the text "null" is normalised to "" before saving, so getGameZone
        // returns "" for both a cleared zone and one never set.
        if (DeviceUtils.isBlankOrNull(gameZone)){
            gameZone = "";
        }
        return PreferenceUtils.putString2(GAME_ZONE_KEY + UserSession.getInstance().getAccid(), gameZone);
    }

    public static String getGameZone(){
        // The key is built the same way as in saveGameZone. Both must see the same account id for
        // the saved zone to be found.
        return PreferenceUtils.getString2(GAME_ZONE_KEY + UserSession.getInstance().getAccid(),"");
    }

    public static boolean hasPhoneStatePermission(){
        // This key has no account id appended, so the flag is shared by every account on the
        // device. It defaults to false.
        return PreferenceUtils.getBoolean2(AppPrefs.PHONE_STATE_PERMISSION_KEY,false);
    }
    public static void setPhoneStatePermission(){
        // This only ever stores true. No method here sets the flag back to false.
        PreferenceUtils.putBoolean2(AppPrefs.PHONE_STATE_PERMISSION_KEY,true);
    }

}
