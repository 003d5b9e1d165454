/*
 * Holds the string keys under which the SDK persists local values, such as device identifiers,
 * install time, cached location, collected app names, the src-qid cache and its query counts,
 * share-install data and emulator check results. Only constants are declared here. Every reader
 * and writer must use the same key for a value to be found again, so changing a key's string
 * leaves anything already stored under the old string unreachable.
 */
package com.xm.xmcommon.constants;

//sp键值


public class XMSpConstant {

    //设备号
    public static final String KEY_DEVICE_UID = "key_device_uid";
    //第一次打开app时间戳
    public static final String KEY_INSTALL_DATE = "key_install_date";
    //android-id
    public static final String KEY_ANDROID_ID = "key_android_id";
    //存放oaid
    public static final String KEY_OAID = "key_oaid";
    //存放aaid
    public static final String KEY_AAID = "key_aaid";
    //当前缓存的经维度位置信息
    public static final String KEY_CURRENT_CACHE_LOCATION_INFO = "key_current_cache_location_info";
    //上次收集全盘app名称时间
    public static final String KEY_LAST_COLLECT_ALL_APP_TIME = "key_last_collect_all_app_time";
    //全盘app名称信息
    public static final String KEY_ALL_APP_NAME_MAP = "key_all_app_name_map";
    /**
     * Has its own string apart from KEY_ALL_APP_NAME_MAP, so the map and list forms of the app
     * names are stored as separate entries.
     */
    public static final String KEY_ALL_APP_NAME_LIST = "key_all_app_name_list";
    //上次更新的src-qid时间戳
    public static final String KEY_SRC_QID_LATS_UPDATE_TIME = "key_src_qid_last_update_time";
    //缓存的src-qid信息
    public static final String KEY_SRC_QID_CACHE = "key_src_qid_cache";
    //是否已经设置了上报激活中需要的属性信息
    public static final String KEY_HAS_SET_ATTRIBUTION_INFO = "key_has_set_attribution_info";
    //从应用市场获取的referrer qid信息
    public static final String KEY_APP_MARKET_REFERRER_QID_INFO = "key_app_market_referrer_qid_info";
    //最后一次安装应用时间戳
    public static final String KEY_APP_LAST_INSTALL_TIME = "key_app_last_install_time";
    //此包名是否是第一次打开
    public static final String KEY_IS_APP_FIRST_OPEN = "key_is_app_first_open";
    //google广告id
    public static final String KEY_GOOGLE_ADVERTISING_ID = "key_google_advertising_id";
    //是否通过额外方法获取oaid
    public static final String KEY_OAID_GET_BY_EXTRA_FUNCTION = "key_oaid_get_by_extra_function";
    //缓存的经纬度
    public static final String KEY_LOCATION_LAT_LNG_INFO = "key_location_lat_lng_info";
    //清除渠道信息
    public static final String KEY_CLEAN_QID = "key_clean_qid";
    //imei
    public static final String KEY_IME = "key_ime";
    //src-qid查询次数信息
    public static final String KEY_SRC_QID_FETCH_TIMES_INFO = "key_src_qid_fetch_times_info";
    //按卡槽区分的imei
    public static final String KEY_IME_WITH_SLOT_INDEX = "key_ime_with_slot_index_";
    //分享安装是否已经上送
    public static final String SHARE_INSTALL_LOG_ALREADY_UPLOAD = "share_install_log_already_upload";
    //分享安装需要的信息
    public static final String SHARE_INSTALL_BATCHID = "share_install_batchid";
    /**
     * Stored under a key of its own, apart from the batch id, though both belong to the
     * share-install information described above.
     */
    public static final String SHARE_INSTALL_FROM = "share_install_from";
    //分享码
    public static final String SHARE_INSTALL_INVITE_CODE = "share_install_invite_code";
    /**
     * Share-install customer data is kept apart from the invite code, under its own key.
     */
    public static final String SHARE_INSTALL_CUSTOMER_DATA = "share_install_customer_data";
    /**
     * XMDefaultHostLinkConstant builds its URLs only from its fixed hosts and does not read this
     * key.
     */
    public static final String HOST_LINK_LIST_CONFIG = "host_link_list_config";

    //模拟器检测匹配文件名称
    public static final String KEY_EMULATOR_CHECK_NAME = "key_emulator_check_name";
    //模拟器检测匹配上的内容
    public static final String KEY_EMULATOR_CHECK_MATCH_VALUE = "key_emulator_check_match_value";

}
