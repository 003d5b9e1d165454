package com.xyz.sdk.core.mediation.source;

/**
 * 广告请求上下文
 */

public class RequestContext {
    /**
     * A plain mutable holder with no checks; ints default to 0 and strings to null until a caller
     * sets them.
     */
    public int retryCount;
    public String traceId;
    public String sessionId;
    // 请求ID
    public String requestId;
    public String appKey;
    public String appId;
    // 广告位ID
    public String posId;
    // 广告类型
    public String adType;
    // 渠道key
    public String platform;
    public String sourceName;
    public String sdkVersion;
    public long requestTime;
    public long expireTime;
    // 是否预加载
    public boolean isPreload;
    // 是否自动缓存
    public boolean isAutoCache;
    public boolean isBiddingAd;
    // 场景
    public String scene;
    public int pageIndex;
    // 优先级
    public int priority;
    // 底价
    public int floorPrice;
    public int ecpm;
    // 设备横竖屏
    public int orientation;
    public String bidder;
    // 标题
    public String title;
    public int duration;
    // 图片宽
    public int width;
    // 图片高
    public int height;
    // 图片链接
    public String imageUrl;
    // video链接
    public String videoUrl;
    // 下载链接
    public String downloadUrl;
    public String reqUrl;
    public String slotId;
    public long overTime;
    // 广告子类型
    public String subType;
    public String batch;

    /**
     * RequestSigner signs only posId, scene, requestId, adType together with subType, and
     * biddingprice.
     */
    public String bidToken;
    // 竞价价格
    public int biddingprice;
}
