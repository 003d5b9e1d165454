package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.mediation.config.Plan;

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

    // The fields below carry, under the names the reports and the network loaders read, what the
    // loaders above also write under their own names; fill() sets them from the plan and scene.
    // 平台key
    public String source;
    public String tagId;
    public String positionId;
    public String platformAppId;
    public String platformVersion;
    public String channel;
    public String did;
    public String pid;
    public int level;
    public String group;
    public int adCount;
    // 触发ID
    public String triggerId;
    public String pgType;
    public String except;
    public String gameType;
    public int slotWidth;
    public int slotHeight;
    public boolean preload;
    public boolean isCache;
    public int requestPriority;
    public int page;
    public int timeoutMillis;
    public String userId;
    public String extraParams;
    public String retreatAd;
    public String split;

    /**
     * Sets the named fields from the plan (null for a trigger context) and the scene; the
     * trigger id is the id the loader has already put in downloadUrl.
     */
    public void fill(Plan plan, SceneInfo sceneInfo) {
        triggerId = downloadUrl;
        requestPriority = priority;
        if (sceneInfo != null) {
            pgType = sceneInfo.getPgtype();
            except = sceneInfo.getExtraParameter("except");
            gameType = sceneInfo.getExtraParameter("gametype");
            slotWidth = sceneInfo.getSlotWidth();
            slotHeight = sceneInfo.getSlotHeight();
            preload = sceneInfo.isPreload();
        }
        if (plan != null) {
            source = plan.adType;
            tagId = plan.tagId;
            positionId = plan.tagId;
            platformAppId = plan.appId;
            platformVersion = plan.key;
            channel = plan.channel;
            did = plan.did;
            pid = plan.pid;
            level = plan.level;
            group = plan.group;
            adCount = plan.numbers;
        }
    }
}
