/*
 * Declares string keys and integer result codes as interface constants, which makes them
 * implicitly public static final so any class can refer to them as ParamKeys.NAME.
 */
package com.lannonex.assassin.module.web.helper;

public interface ParamKeys {

    /** 用户注册时间 */
    String USER_REGISTER_TIME = "user_register_time";
    String BP = "bp";
    /** 签名 */
    String SIGN = "sign";
    /** 直接粉丝 */
    String FANS_DIRECT = "fans_direct";
    /** 间接粉丝 */
    String FANS_INDIRECT = "fans_indirect";
    /** 关系链id */
    String RELATION_ID = "relation_id";
    /** 活动id */
    String ACT_ID = "act_id";
    /** 二级活动id */
    String SUB_ACT_ID = "sub_act_id";
    /** 素材id */
    String MATERIAL_ID = "material_id";

    /**
     * 通用参数
     */
    String TYPE = "type";
    /**
     * STATUS and DATA are the general-purpose keys, alongside TYPE.
     */
    String STATUS = "status";
    String DATA = "data";

    /**
     * Positive integer codes; each constant's value equals the number in its name.
     */
    int CODE_1 = 1;
    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_101 = 101;
    int CODE_201 = 201;
    int CODE_301 = 301;

    /**
     * Error codes are negative, and each is the negated number in its name, e.g. ERR_10000 is
     * -10000.
     */
    int ERR_10000 = -10000;
    int ERR_10001 = -10001;
    int ERR_10002 = -10002;
    int ERR_20000 = -20000;
    int ERR_40000 = -40000;
    int ERR_40001 = -40001;
    int ERR_50000 = -50000;
    /**
     * A string key, unlike the integer error codes around it.
     */
    String STATICS_PAGE_ID = "statics_page_id";
    int ERR_60000 = -60000;
    int ERR_70000 = -70000;
    int ERR_70101 = -70101;
    int ERR_70102 = -70102;
    int ERR_70103 = -70103;
    int ERR_80001 = -80001;
    int ERR_90001 = -90001;
    int ERR_100001 = -100001;
    int ERR_100002 = -100002;
    int ERR_100003 = -100003;
    int ERR_100004 = -100004;
    int ERR_100005 = -100005;
    int ERR_100007 = -100007;
    int ERR_100008 = -100008;
    int ERR_110000 = -110000;

    /**
     * 状态栏高度
     */
    String HEIGHT_STATUS_BAR = "height_status_bar";
    /**
     * 导航栏高度
     */
    String HEIGHT_NAV_BAR = "height_nav_bar";
    /**
     * 刘海屏的高度
     */
    String HEIGHT_NOTCH = "height_notch";

    /**
     * 底部首页tab导航栏的高度
     */
    String HEIGHT_MAIN_TAB = "height_main_tab";

    /**
     * 屏幕宽
     */
    String SCREEN_WIDTH = "sceen_width";

    /**
     * 屏幕高
     */
    String SCREEN_HEIGHT = "sceen_height";

    String ACCID = "accid";

    /**
     * 手机号
     */
    String MOBILE = "mobile";

    /**
     * 昵称
     */
    String NICK_NAME = "nick_name";

    /**
     * 头像
     */
    String AVATAR_URL = "avatar_url";

    /**
     * 适配后的昵称
     */
    String NICK_NAME_FIT = "nick_name_fit";

    /**
     * 适配后的头像
     */
    String AVATAR_URL_FIT = "avatar_url_fit";

    /** 登录token */
    String LOGIN_TOKEN = "login_token";

    /**
     * LOGIN_TYPE and LOGIN_TYPE_V2 are separate keys, so each is read and written under its own
     * name.
     */
    String LOGIN_TYPE = "login_type";

    String LOGIN_TYPE_V2 = "login_type_v2";

    /**
     * String forms of small numbers; compare them with equals, not against the int CODE_
     * constants.
     */
    String VALUE_0 = "0";
    String VALUE_1 = "1";
    String VALUE_2 = "2";
    String VALUE_11 = "11";
    String VALUE_12 = "12";

    String MUID = "muid";

    /**
     * The key's value is "sm_deviceid", without an underscore between "device" and "id".
     */
    String SM_DEVICE_ID = "sm_deviceid";

    /*
     * 账号是否绑定微信
     */
    String BIND_ACCOUNT_TYPE_WX = "bind_account_type_wx";

    /*
     * 账号是否绑定手机号
     */
    String BIND_ACCOUNT_TYPE_PHONE = "bind_account_type_phone";

    /**
     * The key name for an invite code.
     */
    String INVITE_CODE = "invite_code";
}
