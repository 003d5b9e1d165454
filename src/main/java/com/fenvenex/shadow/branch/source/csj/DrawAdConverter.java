/*
 * Turns a draw feed ad into an AdRecord by passing it to FeedAdConverter, which accepts it as a
 * TTFeedAd.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.fenvenex.shadow.mediation.api.AdRecord;

public class DrawAdConverter {

    public static AdRecord convert(TTDrawFeedAd draw) {
        return FeedAdConverter.convert(draw);
    }
}
