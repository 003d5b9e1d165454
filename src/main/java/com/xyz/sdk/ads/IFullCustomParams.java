package com.xyz.sdk.ads;

/**
 * <b> 客户定制参数接口 </b>
 */
public interface IFullCustomParams {
    /**
     * 当前用户的aaid
     *
     * @return aaid
     */
    String aaid();

    /**
     * 用户的标识
     *
     * @return 用户标识
     */
    String accId();

    /**
     * 用户的qid
     *
     * @return qid
     */
    String appQid();

    /**
     * App对应的二级标识
     *
     * @return 应用对应的二级标识
     */
    String appSmallVer();

    /**
     * App对应的二级标识（整型字符串）
     *
     * @return appSmallVerInt
     */
    String appSmallVerInt();

    /**
     * App对应的类型标识
     *
     * @return 应用对应的类型标识
     */
    String appTypeId();

    /** 是否为游客 */
    String isTourist();

    /**
     * 清理后的Qid
     *
     * @return Qid
     */
    String cleanAppQid();

    /**
     * 用户信息
     *
     * @return 用户信息
     */
    String userinfo();

    /**
     * 当前用户的oaid
     *
     * @return oaid
     */
    String oaid();

    /**
     * 用户标志
     *
     * @return 用户标志
     */
    String userflag();

    /** 经度 */
    float lng();

    /** 纬度 */
    float lat();

    /** 是否使用客户端的定位 */
    boolean useClientLocation();

    /** 是否为低精度位置 */
    boolean lowGps();

    /** LBS 数据更新时间 */
    long lbsTime();

    /** MUID参数 */
    String muid();

    /**
     * 是否允许使用mac地址
     *
     * @return {@code true} 允许使用mac地址
     */
    boolean canUseMacAddress();

    /**
     * 安全曝光的缓存时长
     *
     * @param slotId 广告位ID
     * @return 缓存时长
     */
    long cacheTimeForSafeExposure(String slotId);

    /**
     * 是否优先使用缓存的广告数据
     *
     * @param slotId 广告位ID
     * @param materialStyle {@link XYZConstants#MATERIAL_IMAGE_LARGE}
     *                          ......
     * @return {@code true}使用缓存的广告数据
     *         {@code false}不使用缓存的广告数据
     */
    boolean isUseCacheFirst(String slotId, String materialStyle);

}
