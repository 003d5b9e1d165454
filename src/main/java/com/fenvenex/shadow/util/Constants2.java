/*
 * Holds shared constants: the SDK version that AdParams sends as adsdkver, a debug switch, and
 * string keys for values such as links, device identifiers, coordinates, the install date and
 * location fields. These are static final primitive or String constants, so their values are
 * copied into the classes that read them at build time. Every such class must be rebuilt after a
 * change.
 */
package com.fenvenex.shadow.util;

public class Constants2 {
    public static final String SDK_VERSION = "1.0.610";

    /**
     * These values are key names ending in _URL, not URLs themselves.
     */
    public static final String LOCATION_INFO_URL_KEY = "SP_LINK_LOCATION_INFO_URL";
    public static final String EXT_INFO_URL_KEY = "SP_LINK_EXT_INFO_URL";
    public static final String HISTORY_LOCATION_INFO_URL_KEY = "SP_LINK_HISTORY_LOCATION_INFO_URL";
    public static final String CLOUD_CTRL_URL_KEY = "SP_LINK_CLOUD_CTRL_URL";
    public static final String DSP_REQUEST_URL_KEY = "SP_LINK_DSP_REQUEST_URL";
    public static final String UNION_REQUEST_URL_KEY = "SP_LINK_UNION_REQUEST_URL";
    public static final String SDK_REQUEST_REPORT_URL_KEY = "SP_LINK_SDK_REQUEST_REPORT_URL";
    public static final String SDK_RETURN_REPORT_URL_KEY = "SP_LINK_SDK_RETURN_REPORT_URL";
    public static final String SDK_SHOW_REPORT_URL_KEY = "SP_LINK_SDK_SHOW_REPORT_URL";
    public static final String SDK_CLICK_REPORT_URL_KEY = "SP_LINK_SDK_CLICK_REPORT_URL";
    public static final String SDK_COMMON_REPORT_URL_KEY = "SP_LINK_SDK_COMMON_REPORT_URL";
    public static final String HBASE_LINK_URL_KEY = "SP_LINK_HBASE_LINK_URL";
    public static final String VTA_INFO_URL_KEY = "SP_LINK_VTA_INFO_URL";
    public static final String APP_LIST_URL_KEY = "SP_LINK_APP_LIST_URL";

    /**
     * Fixed at false, so any code that depends on it can only be switched on by rebuilding.
     */
    public static final boolean DEBUG_ENABLED = false;
    public static final String KEY_ALPHA = "rOSwHu";
    public static final String KEY_BETA = "RQXGIr";
    public static final String ANDROID_ID_KEY = "xm_androidId";
    public static final String USER_AGENT_KEY = "xm_userAgent";
    public static final String IMEI_KEY = "xm_imei";
    /**
     * PackageUtils stores and reads the six-character yyMMdd install date under this key through
     * SpUtils. Its prefix is xn_, unlike the xm_ keys around it, so it must be used exactly as
     * written.
     */
    public static final String INSTALL_TIME_KEY = "xn_installTime";
    public static final String LAT_KEY = "xm_lat";
    public static final String LNG_KEY = "xm_lng";
    public static final String LBS_TIME_KEY = "xm_lbsTime";
    public static final String VTA_QID_KEY = "xm_vta_qid";
    public static final String VTA_PLAT_KEY = "xm_vta_plat";

    /**
     * For each of country, province, city and position there is a plain key and a _NAME key,
     * followed by two separate time keys.
     */
    public static final String LOCATION_COUNTRY_KEY = "xm_location_country";
    public static final String LOCATION_PROVINCE_KEY = "xm_location_province";
    public static final String LOCATION_CITY_KEY = "xm_location_city";
    public static final String LOCATION_POSITION_KEY = "xm_location_position";
    public static final String LOCATION_COUNTRY_NAME_KEY = "xm_location_country_name";
    public static final String LOCATION_PROVINCE_NAME_KEY = "xm_location_province_name";
    public static final String LOCATION_CITY_NAME_KEY = "xm_location_city_name";
    public static final String LOCATION_POSITION_NAME_KEY = "xm_location_position_name";
    public static final String LOCATION_TIME_KEY = "xm_location_time";
    public static final String HISTORY_LOCATION_TIME_KEY = "xm_history_location_time";

    public static final String HISPIDC_KEY = "xm_hispidc";
    public static final String HISPID_KEY = "xm_hispid";
    public static final String HISCID_KEY = "xm_hiscid";
    public static final String HISCIDC_KEY = "xm_hiscidc";
}
