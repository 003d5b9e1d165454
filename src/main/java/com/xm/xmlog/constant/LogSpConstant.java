/*
 * Holds the key names XMLog uses for stored preferences, plus a helper that derives a separate key
 * for the IPv6 variant of a report so both variants keep their own value.
 */
package com.xm.xmlog.constant;

/**
 * @ Description：XMLog用到的sp key定义
 */

public class LogSpConstant {

    /**
     * 上一次启动app时的版本名称
     */
    public static final String KEY_APP_VER = "key_app_ver";

    /**
     * 用户权限变更上报的时间
     * <p>
     * 用于记录每次权限变更上报的时间
     */
    public static final String KEY_PERMISSION_LOG_UPLOAD_TIME = "key_permission_log_upload_time";

    /**
     * openlog需要再次上报的oaid信息
     */
    public static final String KEY_OPEN_LOG_NEED_AGAIN_REPORT_OAID = "key_open_log_need_again_report_oaid";
    /**
     * openlog需要再次上报的是否是模拟器信息
     */
    public static final String KEY_OPEN_LOG_NEED_AGAIN_REPORT_EMULATOR = "key_open_log_need_again_report_is_emulator";

    /**
     * installlog需要再次上报的ime信息
     */
    public static final String KEY_INSTALL_LOG_NEED_AGAIN_REPORT_IME = "key_install_log_need_again_report_ime";
    /**
     * installlog需要再次上报的attribution信息
     */
    public static final String KEY_INSTALL_LOG_NEED_AGAIN_REPORT_ATTRIBUTION_INFO = "key_install_log_need_again_attribution_info";
    /**
     * installlog需要再次上报的oaid信息
     */
    public static final String KEY_INSTALL_LOG_NEED_AGAIN_REPORT_OAID = "key_install_log_need_again_report_oaid";
    /**
     * installlog需要再次上报的google_ad_id信息
     */
    public static final String KEY_INSTALL_LOG_NEED_AGAIN_REPORT_GOOGLE_AD_ID = "key_install_log_need_again_google_ad_id";
    /**
     * installlog需要再次上报的shumei_deviceid信息
     */
    public static final String KEY_INSTALL_LOG_NEED_AGAIN_REPORT_SHUMEI_DEVICE_ID = "key_install_log_need_again_shumei_deviceid";

    /**
     * 兼容IPv6的方法
     * <p>
     * 在给key拼接后缀
     *
     * @param key    源key
     * @param isIpv6 是否是ipv6
     * @return 拼接后的key
     */
    public static String getSpKey(String key, boolean isIpv6) {
        // Appends the suffix only when isIpv6 is true. For example, KEY_APP_VER becomes
        // "key_app_ver_ipv6" for IPv6 and stays "key_app_ver" otherwise, so the two values never
        // overwrite each other. A null key yields "null_ipv6" through string concatenation.
        return isIpv6 ? key + "_ipv6" : key;
    }

}
