/*
 * Holds the mediation layer's shared constants: three error constants and many parameter-name
 * strings, grouped under the section comments for base, app, device, client, tag, position extra,
 * geo, slot, video playback and control values. KlevinSplashLoader uses the position-config code
 * and message when a splash position id is zero or below. The rest are plain constants here. For
 * each key, the string value, not the constant name, is what any reader or writer matches against,
 * so a constant can be renamed safely but its value cannot change without changing the key.
 */
package com.xyz.sdk.mediation;

public class AdParamKeys {

    /**
     * Chinese user-facing message that is always paired with ERROR_POS_CONFIG_CODE in the
     * onViewError call.
     */
    public static final String ERROR_POS_CONFIG_MESSAGE = "广告位配置错误";
    /**
     * Sent together with the message above on the posted error from KlevinSplashLoader.
     */
    public static final int ERROR_POS_CONFIG_CODE = 90001;
    public static final int ERROR_CODE_UNKNOWN = 90002;

    //基础参数
    public static final String PLATFORM = "platform";
    /**
     * Most keys are run-together lowercase words; keep that exact form when adding a reader,
     * because string matching is case-sensitive.
     */
    public static final String SDK_TYPE = "sdktype";
    public static final String POSITION = "position";
    public static final String AD_TYPE = "adtype";
    public static final String ERROR_CODE = "errorcode";
    public static final String ERROR_MESSAGE = "errormessage";
    public static final String ECPM_LEVEL = "ecpmlevel";
    public static final String PID = "pid";
    public static final String GROUP = "group";
    public static final String LEVEL = "level";
    public static final String PRIORITY = "priority";
    public static final String PAGE_TYPE = "pagetype";
    public static final String AD_COUNT = "adcount";
    public static final String SRC_PLATFORM = "srcplat";
    public static final String SRC_QID = "srcqid";
    public static final String PAGE_NUM = "pagenum";
    public static final String CLICK_COUNT = "clickcount";
    public static final String INFO = "info";

    //App
    public static final String APP_ID = "appid";

    //device
    public static final String DEVICE_ID = "did";

    //client
    public static final String CLIENT_STATION = "clientstation";

    //tag
    public static final String TAG_ID = "tagid";
    public static final String PLATFORM_VER = "platformver";
    public static final String POSITION_NAME = "positionname";
    public static final String FOLLOW_PATH = "followpath";
    public static final String ADDITIONAL = "additional";
    /**
     * The three polling keys mix lowercase and uppercase spellings, so each must be used exactly
     * as written.
     */
    public static final String ADV_POLLING_UPDATE_TIME_KEY = "key_adv_polling_update_time";
    public static final String ADV_POLLING_JSON_KEY = "KEY_ADV_POLLING_JSON";
    public static final String ADV_POLLING_EXT_KEY = "KEY_ADV_POLLING_EXT";

    //position extra info
    public static final String IS_RETREAT_AD = "isretreatad";

    public static final String GAME_TYPE = "gametype";

    //geo
    public static final String CITY = "city";
    public static final String PROVINCE = "province";
    public static final String COUNTRY = "country";
    public static final String CITY_NAME = "cityname";
    public static final String PROVINCE_NAME = "provincename";
    public static final String COUNTRY_NAME = "countryname";


    public static final String PATH = "path";
    public static final String REQUEST_TIME = "requesttime";
    public static final String TRIGGER_TS = "triggerts";
    public static final String AD_RETURN = "adreturn";
    public static final String BACK_TS = "backts";
    public static final String IS_TIMEOUT = "istimeout";
    public static final String BATCH = "batch";
    public static final String EXCEPT = "except";

    //广告位信息
    public static final String SLOT_HEIGHT = "slotheight";
    public static final String SLOT_WIDTH = "slotwidth";
    /**
     * This group and a few later keys (ad_id, app_name, package_name, download_url, style_type,
     * image_mode) use underscores, unlike neighbours such as slotheight or iconurl.
     */
    public static final String DOWN_X = "down_x";
    public static final String DOWN_Y = "down_y";

    public static final String STYLE_TYPE = "style_type";

    public static final String IMAGE_MODE = "image_mode";
    public static final String AD_ID = "ad_id";
    public static final String AD_TITLE = "adtitle";
    public static final String DESCRIPTION = "description";
    public static final String ICON_URL = "iconurl";
    public static final String IMAGE_URL = "imageurl";
    public static final String ENDCARD_URL = "endcardurl";
    public static final String APP_NAME = "app_name";
    public static final String PACKAGE_NAME = "package_name";
    /**
     * Lookups must use this constant or the identical literal, since the key is the string as
     * written and is not derived from the constant name.
     */
    public static final String IS_PLAYABLE = "ispalyable";
    public static final String PLAYER_TYPE = "playertype";
    public static final String BIDDING_PRICE = "biddingprice";
    public static final String SECOND_PRICE = "secondprice";
    public static final String VIDEO_URL = "videourl";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String AD_URL = "adurl";

    //视频播放参数
    public static final String PLAY_TIME = "playtime";
    public static final String BUFFER_NUM = "buffernum";
    public static final String BUFFER_TIME = "buffertime";
    public static final String VIDEO_COMPLETED = "videocompleted";

    //控制参数
    public static final String IS_FROM_QUEUE = "isfromqueue";

    /**
     * Like the other keys, only the string value identifies the entry.
     */
    public static final String TRIGGER_ID = "triggerid";
    public static final String INDEX = "idx";
    public static final String CLICK_TS = "clickts";
    public static final String CLICK_TIME = "clicktime";
    public static final String SHOW_TS = "showts";
    public static final String VIEW_TIME = "viewtime";
    public static final String START_TIME = "starttime";
    public static final String SHOW_DELAY = "showdelay";

}
