package com.xyz.sdk.ads;

/**
 * <b> 常量值 </b>
 */
public class XYZConstants {

    // =================== 广告平台相关 ==============================
    /** 穿山甲 平台ID */
    public static final String PLATFORM_CSJ = "toutiaosdk";
    /** 广点通 平台ID */
    public static final String PLATFORM_GDT = "gdtsdk";
    /** 百度 平台ID */
    public static final String PLATFORM_BD = "baidusdk";
    /** 快手 平台ID */
    public static final String PLATFORM_KS = "kuaishousdk";
    /**
     * Platform ID compared as a string.
     */
    public static final String PLATFORM_YKY = "ykysdk";
    /**
     * Platform ID; unlike most others it has no "sdk" suffix.
     */
    public static final String PLATFORM_HZ = "dorvevex";
    /** 聚合 平台ID */
    public static final String PLATFORM_JUHE = "juhesdk";

    // =================== 广告类型相关 ==============================
    /** 各方 信息流广告位*/
    public static final String SLOT_TYPE_FEED = "feed";
    /** 各方 开屏广告位*/
    public static final String SLOT_TYPE_SPLASH = "splash";
    /** 各方 激励视频广告位*/
    public static final String SLOT_TYPE_REWARD_VIDEO = "reward_video";
    /** 各方 Banner 广告位*/
    public static final String SLOT_TYPE_BANNER = "banner";
    /** 各方 插屏广告位*/
    public static final String SLOT_TYPE_INTERSTITIAL = "interstitial";
    /** 各方 短视频广告位*/
    public static final String SLOT_TYPE_DRAW_VIDEO_FEED = "draw_video_feed";
    /** 各方 激励视频广告位*/
    public static final String CATEGORY_REWARD_VIDEO = "reward_video";
    /**
     * A second reward video category kept apart from CATEGORY_REWARD_VIDEO.
     */
    public static final String CATEGORY_REWARD_VIDEO2 = "reward_video2";
    /** 各方 原生模板广告位*/
    public static final String CATEGORY_FEED_TEMPLATE = "feed_template";
    /** 各方 原生广告位*/
    public static final String CATEGORY_FEED = "feed";
    /** 各方 Banner 广告位*/
    public static final String CATEGORY_BANNER= "banner";
    /** 各方 插屏广告位*/
    public static final String CATEGORY_INTERSTITIAL = "interstitial";
    /** 各方 插屏全屏视频广告位*/
    public static final String CATEGORY_INTERSTITIAL_FULLSCREEN_VIDEO = "interstitial_fullscreen_video";
    /** 各方 开屏广告位 */
    public static final String CATEGORY_SPLASH = "splash";
    /** 各方 短视频广告位*/
    public static final String CATEGORY_DRAW_VIDEO_FEED = "draw_video_feed";

    // =================== 广告素材相关 ==============================
    public static final int MATERIAL_UNKNOWN = -1;
    /** 各方 小图*/
    public static final int MATERIAL_IMAGE_SMALL = 2;
    /** 各方 大图*/
    public static final int MATERIAL_IMAGE_LARGE = 3;
    /** 各方 竖版大图*/
    public static final int MATERIAL_VERTICAL_IMAGE = 16;
    /** 各方 组图*/
    public static final int MATERIAL_IMAGE_GROUP = 4;
    /** 各方 视频*/
    public static final int MATERIAL_VIDEO = 5;
    /** 各方 激励视频*/
    public static final int MATERIAL_VIDEO_REWARD = 8;
    /** 各方 短视频*/
    public static final int MATERIAL_VIDEO_DRAW = 15;
    /** 各方 模板*/
    public static final int MATERIAL_TEMPLATE = 7;

    // =================== 广告结果相关 ==============================
    /** 低价 */
    public static final int LOW_PRICE = 1;
    /** 无填充 */
    public static final int NO_AD = 3;
    /** 超时 */
    public static final int TIME_OUT = 2;


    /**
     * Feed styles are distinct powers of two, so several can be combined in one int, e.g.
     * LARGE|VIDEO = 1|8 = 9. New styles must take an unused bit.
     */
    public static final int FEED_STYLE_LARGE = 1;// 大图
    public static final int FEED_STYLE_SMALL = 2;// 小图
    public static final int FEED_STYLE_GROUP = 4;// 组图
    public static final int FEED_STYLE_VIDEO = 8;// 视频
    public static final int FEED_STYLE_TEMPLATE = 16;// 模板
    public static final int FEED_STYLE_DRAW_VIDEO = 32;// 短视频
    public static final int FEED_STYLE_NONE = 64;// none

    // =================== 上层应用的 自定义参数 =======================
    public static final String EXT_PARAM_PAGE_NUM = "pagenum";

    /**
     * Keys for the upper layer's custom extra parameters.
     */
    public static final String EXT_PARAM_IDX = "idx";
    public static final String EXT_PARAM_EXCEPT = "except";
    public static final String EXT_PARAM_GAME_TYPE = "gametype";
    public static final String EXT_PARAM_VIVO_STYLE = "vivostyle";
    public static final String EXT_PARAM_DIALOG_STYLE = "dialogstyle";

}
