/*
 * String constants for ad scenes: the page types that the loaders set on SceneInfo for
 * reward-video, interstitial and banner requests, a shared-preference key string, and a run of
 * numbered scene slot keys. RewardVideoAdLoader also compares a value against some of these
 * constants to decide whether to request cache-first loading.
 */
package app.ads;

public class AdSceneKeys {

    // reward video scene
    public static final String REWARD_VIDEO_PQ = "rewardvideopq";
    public static final String REWARD_VIDEO_SDMRFL = "rewardvideosdmrfl";
    /**
     * REWARD_VIDEO_NORMAL is the page type sent by both preloadRewardVideo and showRewardVideo.
     */
    public static final String REWARD_VIDEO_NORMAL = "rewardvideonormal";
    public static final String REWARD_VIDEO_SWFH = "rewardvideoswfh";
    /**
     * REWARD_VIDEO_LZP and REWARD_VIDEO_PQ are the named keys that
     * RewardVideoAdLoader.isCacheFirstScene accepts.
     */
    public static final String REWARD_VIDEO_LZP = "rewardvideolzp";
    public static final String REWARD_VIDEO_TGGK = "rewardvideotggk";

    // insert scene
    public static final String INSERT_NORMAL = "insertnormal";

    // banner scene
    public static final String BANNER_NORMAL = "bannernormal";

    // shared preference key
    public static final String SP_KEY_REWARD_VIDEO_PLAY_NUM = "sp_key_rewardvideo_play_num";

    /**
     * SCENE_SLOT_01 to SCENE_SLOT_09 are the other values that isCacheFirstScene checks; the
     * higher-numbered slots take no part in that check.
     */
    public static final String SCENE_SLOT_01 = "";
    public static final String SCENE_SLOT_02 = "";
    public static final String SCENE_SLOT_03 = "";
    public static final String SCENE_SLOT_04 = "";
    public static final String SCENE_SLOT_05 = "";
    public static final String SCENE_SLOT_06 = "";
    public static final String SCENE_SLOT_07 = "";
    public static final String SCENE_SLOT_08 = "";
    public static final String SCENE_SLOT_09 = "";
    public static final String SCENE_SLOT_10 = "";
    public static final String SCENE_SLOT_11 = "";
    public static final String SCENE_SLOT_12 = "";
    public static final String SCENE_SLOT_13 = "";
    public static final String SCENE_SLOT_14 = "";
    public static final String SCENE_SLOT_15 = "";
    public static final String SCENE_SLOT_16 = "";
    public static final String SCENE_SLOT_17 = "";
    public static final String SCENE_SLOT_18 = "";
    public static final String SCENE_SLOT_19 = "";
    public static final String SCENE_SLOT_20 = "";
    public static final String SCENE_SLOT_21 = "";
    public static final String SCENE_SLOT_22 = "";
    public static final String SCENE_SLOT_23 = "";
    public static final String SCENE_SLOT_24 = "";
    public static final String SCENE_SLOT_25 = "";
}
