/*
 * Holds shared constants for the mediation layer: integer SDK type ids, single-character source
 * codes, parameter key names, polling storage keys, and two error codes with a message.
 * DefaultAdCodeConverter maps the CODE_ values to SDK types, and DefaultSdkNameProvider and
 * SdkAvailabilityFilter branch on those types. Those classes also use the bare literals 3, 4, 5
 * and 6, which have no constant here. The class has no methods or state, and every field is a
 * static final initialised from a literal.
 */
package com.fenvenex.shadow.mediation;

public class AdParamKeys {

    /**
     * DefaultAdCodeConverter also returns -1 for unmatched codes, but writes it there as a bare
     * literal rather than through this constant.
     */
    public static final int SDK_TYPE_UNKNOWN = -1;
    public static final int SDK_TYPE_XMDSP = 1;
    public static final int SDK_TYPE_TOUTIAO = 2;
    /**
     * Codes are matched case-sensitively with equals, so lowercase "o" and "q" differ from "O" and
     * "Q". E, K and o all resolve to SDK_TYPE_TOUTIAO.
     */
    public static final String CODE_UNION_API = "1";
    public static final String CODE_GDT = "A";
    public static final String CODE_TOUTIAO_E = "E";
    public static final String CODE_XMDSP = "4";
    public static final String CODE_TOUTIAO_K = "K";
    public static final String CODE_TOUTIAO_O = "o";
    public static final String CODE_KUAISHOU = "q";
    /**
     * Most key strings below are lowercase words without separators, but ad_id, image_mode,
     * app_name, package_name, download_url and style_type use underscores, so spell them exactly
     * when adding lookups.
     */
    public static final String KEY_PAGE_TYPE = "pagetype";
    public static final String KEY_AD_COUNT = "adcount";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_REQUEST_TIME = "requesttime";
    public static final String KEY_AD_RETURN = "adreturn";
    public static final String KEY_BATCH = "batch";
    public static final String KEY_EXCEPT = "except";
    public static final String KEY_START_TIME = "starttime";
    public static final String KEY_ERROR_CODE = "errorcode";
    public static final String KEY_ERROR_MESSAGE = "errormessage";
    public static final String KEY_IDX = "idx";
    public static final String KEY_AD_URL = "adurl";
    public static final String KEY_AD_TITLE = "adtitle";
    public static final String KEY_PATH = "path";
    public static final String KEY_IS_FROM_QUEUE = "isfromqueue";
    public static final String KEY_AD_ID = "ad_id";
    /**
     * 图文模式
     */
    public static final String KEY_IMAGE_MODE = "image_mode";
    /**
     * 广告描述
     */
    public static final String KEY_DESCRIPTION = "description";
    /**
     * 广告图片地址
     */
    public static final String KEY_IMAGE_URL = "imageurl";
    /**
     * 广告ICON地址
     */
    public static final String KEY_ICON_URL = "iconurl";
    public static final String KEY_VIDEO_URL = "videourl";
    public static final String KEY_END_CARD_URL = "endcardurl";
    /**
     * APP名称
     */
    public static final String KEY_APP_NAME = "app_name";
    /**
     * 包名
     */
    public static final String KEY_PACKAGE_NAME = "package_name";
    /**
     * APP下载地址
     */
    public static final String KEY_DOWNLOAD_URL = "download_url";
    /**
     * 样式类型
     */
    public static final String KEY_STYLE_TYPE = "style_type";
    /**
     * 广告点击次数
     */
    public static final String KEY_CLICK_COUNT = "clickcount";
    public static final String KEY_PAGE_NUM = "pagenum";
    /**
     * 优先级
     */
    public static final String KEY_PRIORITY = "priority";
    /**
     * 广告类型
     */
    public static final String KEY_SDK_TYPE = "sdktype";
    public static final String KEY_FOLLOW_PATH = "followpath";
    public static final String KEY_ADDITIONAL = "additional";
    /**
     * 游戏类型
     */
    public static final String KEY_GAME_TYPE = "gametype";
    public static final String KEY_IS_RETREAT_AD = "isretreatad";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_INFO = "info";
    public static final String KEY_SRC_PLAT = "srcplat";
    public static final String KEY_SRC_QID = "srcqid";
    public static final String KEY_POSITION = "position";
    public static final String KEY_COUNTRY_NAME = "countryname";
    public static final String KEY_PROVINCE_NAME = "provincename";
    public static final String KEY_CITY_NAME = "cityname";
    public final static String KEY_POSITION_NAME = "positionname";
    /**
     * 广告位TagId
     */
    public final static String KEY_TAG_ID = "tagid";
    /**
     * 城市
     */
    public static final String KEY_CITY = "city";
    /**
     * 省份
     */
    public static final String KEY_PROVINCE = "province";
    /**
     * 国家
     */
    public static final String KEY_COUNTRY = "country";
    /**
     * Its value is lowercase, whereas the two keys below use uppercase values equal to their own
     * constant names.
     */
    public static final String KEY_ADV_POLLING_UPDATE_TIME = "key_adv_polling_update_time";

    public static final String KEY_ADV_POLLING_JSON = "KEY_ADV_POLLING_JSON";
    public static final String KEY_ADV_POLLING_EXT = "KEY_ADV_POLLING_EXT";

    /**
     * The constant names embed their own values, so changing a value would leave a misleading name
     * behind.
     */
    public static final int ERROR_CODE_90002 = 90002;
    public static final int ERROR_CODE_90001 = 90001;
    /**
     * The Chinese text means "ad slot configuration error".
     */
    public static final String MSG_SLOT_CONFIG_ERROR = "广告位配置错误";
}
