/*
 * Constants for the web bridge: string keys, numeric codes and fixed string values. In this
 * package, STATUS keys the network status map and STATICS_PAGE_ID keys the page id that
 * PageStatics reads from JSON. The others are plain values with no behaviour of their own.
 */
package com.lannonex.assassin.module.web.helper;

public interface JsBridgeKeys {

    /**
     * Only the string values matter at runtime. The constant names can be renamed freely, but
     * changing a value changes the key itself.
     */
    String USER_REGISTER_TIME = "user_register_time";
    String USER_AUTH_STATUS = "user_auth_status";
    String USER_AUTH_IS_ADULT = "user_auth_isadult";
    String HISTORY_ACC_ID = "historyaccid";
    String HISTORY_USER_TYPE = "historyusertype";
    String GTC_ID = "gtcid";
    String BP = "bp";
    String SIGN = "sign";
    String FANS_DIRECT = "fans_direct";
    String FANS_INDIRECT = "fans_indirect";

    String RELATION_ID = "relation_id";
    String ACT_ID = "act_id";
    String SUB_ACT_ID = "sub_act_id";
    String MATERIAL_ID = "material_id";

    String TYPE = "type";
    String STATUS = "status";
    String DATA = "data";

    /**
     * These numeric constants are named after their own value, so the name says nothing more than
     * the number.
     */
    int NUM_ONE = 1;
    int NUM_TEN = 10;
    int NUM_ELEVEN = 11;
    int NUM_TWELVE = 12;
    int NUM_101 = 101;
    int NUM_201 = 201;
    int NUM_301 = 301;

    /**
     * Negative error codes sit between the string keys, but nothing in this interface ties any
     * code to the key declared beside it.
     */
    int ERROR_CODE_NEG_10000 = -10000;

    int ERROR_CODE_NEG_10001 = -10001;

    // 页面打点/统计/埋点信息
    String STATICS_PAGE_ID = "statics_page_id";
    int ERROR_CODE_NEG_10002 = -10002;


    // 获取状态栏高度
    String HEIGHT_STATUS_BAR = "height_status_bar";
    int ERROR_CODE_NEG_20000 = -20000;

    // 获取原生导航栏高度
    String HEIGHT_NAV_BAR = "height_nav_bar";
    int ERROR_CODE_NEG_40000 = -40000;

    // 获取刘海屏高度
    String HEIGHT_NOTCH = "height_notch";
    int ERROR_CODE_NEG_40001 = -40001;

    // 获取app主tab区域高度
    String HEIGHT_MAIN_TAB = "height_main_tab";
    int ERROR_CODE_NEG_50000 = -50000;

    // 获取屏幕宽度
    String SCREEN_WIDTH = "sceen_width";
    int ERROR_CODE_NEG_60000 = -60000;

    // 获取屏幕高度
    String SCREEN_HEIGHT = "sceen_height";
    int ERROR_CODE_NEG_70000 = -70000;

    // 获取账号id
    String ACC_ID = "accid";

    // 获取手机号
    String MOBILE = "mobile";
    int ERROR_CODE_NEG_70101 = -70101;

    // 获取用户昵称
    String NICK_NAME = "nick_name";
    int ERROR_CODE_NEG_70102 = -70102;

    // 获取用户头像
    String AVATAR_URL = "avatar_url";
    int ERROR_CODE_NEG_70103 = -70103;

    // 获取安全昵称
    String NICK_NAME_FIT = "nick_name_fit";
    int ERROR_CODE_NEG_80001 = -80001;

    // 获取安全头像
    String AVATAR_URL_FIT = "avatar_url_fit";
    int ERROR_CODE_NEG_90001 = -90001;

    // 获取用户login_token
    String LOGIN_TOKEN = "login_token";
    int ERROR_CODE_NEG_100001 = -100001;

    // 登录方式
    String LOGIN_TYPE = "login_type";
    int ERROR_CODE_NEG_100002 = -100002;

    // 登录方式
    String LOGIN_TYPE_V2 = "login_type_v2";
    int ERROR_CODE_NEG_100003 = -100003;

    /**
     * Small numbers as text, for values passed as strings. VALUE_ZERO equals the "0" text that the
     * network callback sends.
     */
    String VALUE_ZERO = "0";
    int ERROR_CODE_NEG_100004 = -100004;

    String VALUE_ONE = "1";
    int ERROR_CODE_NEG_100005 = -100005;

    String VALUE_TWO = "2";
    int ERROR_CODE_NEG_100007 = -100007;

    String VALUE_ELEVEN = "11";
    int ERROR_CODE_NEG_100008 = -100008;

    String VALUE_TWELVE = "12";
    int ERROR_CODE_NEG_110000 = -110000;

    // 设备id/muid
    int ERROR_CODE_20002 = 20002;
    String MUID = "muid";

    String SM_DEVICE_ID = "sm_deviceid";

    String BIND_ACCOUNT_TYPE_WX = "bind_account_type_wx";

    String BIND_ACCOUNT_TYPE_PHONE = "bind_account_type_phone";

    String INVITE_CODE = "invite_code";
}
