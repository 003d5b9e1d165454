/*
 * Builds a request identifier string from a RequestContext. sign copies five values into a fresh
 * instance, and toString formats them into a template and passes the result through the ep
 * function. The private constructor means instances exist only inside sign.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.e.biz.common.IEncryptFunction;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.Locale;

/**
 * 根据请求上下文生成加密的请求标识串
 */
public class RequestSigner {

    private String posId;

    private String requestId;

    private int typeCode;

    private String bidPrice;

    private String scene;

    private RequestSigner() {
    }

    public static String sign(RequestContext c) {
        RequestSigner signer = new RequestSigner();
        signer.posId = c.posId;
        signer.scene = c.scene;
        signer.requestId = c.requestId;
        // The integer bid price is turned into a string through IStringUtils before it is
        // formatted.
        signer.bidPrice = CM.use(IStringUtils.class).string(c.biddingprice);
        signer.typeCode = resolveTypeCode(c.adType, c.subType);
        return signer.toString();
    }

    @Override
    public String toString() {
        // The template comes from passing a stored string through dr. It is filled positionally
        // with posId, scene, typeCode, requestId and bidPrice, so changing that order changes the
        // output. A fixed locale keeps the number formatting the same on every device, and notNull
        // is applied to each string value first.
        String template = CM.use(IEncryptFunction.class).dr("@004Ysm1oJC7GwQZdZXjGsX5XD4IbF9lYHOjXEtZmHxZi3mIopC7GwQZdZXjo3X5XNO5zHCDbJmKXEtZmHxZi3mZfFCWfF7NGpmLzeQZdZXjGsm6");
        String raw = String.format(Locale.CHINA, template, CM.use(IStringUtils.class).notNull(posId),
                CM.use(IStringUtils.class).notNull(scene), typeCode,
                CM.use(IStringUtils.class).notNull(requestId),
                CM.use(IStringUtils.class).notNull(bidPrice));
        return CM.use(IEncryptFunction.class).ep(raw);
    }

    /**
     * Maps the ad type to a numeric code, for example "reward_video" gives 3. "interstitial" gives
     * 4 only with subType "interstitial_fullscreen_video" and 7 for any other subType, including
     * null. A null or unknown adType gives 0.
     */
    private static int resolveTypeCode(String adType, String subType) {
        if ("feed".equals(adType)) {
            return 1;
        } else if ("splash".equals(adType)) {
            return 2;
        } else if ("reward_video".equals(adType)) {
            return 3;
        } else if ("interstitial".equals(adType)) {
            if ("interstitial_fullscreen_video".equals(subType)) {
                return 4;
            } else {
                return 7;
            }
        } else if ("draw_video_feed".equals(adType)) {
            return 5;
        } else if ("banner".equals(adType)) {
            return 6;
        }
        return 0;
    }

}
