/*
 * Supplies built-in slot settings keyed by slot name. Three known names each get a one-entry
 * CustomSlotConfig for the toutiaosdk source, and any other name gets CustomSlotConfig.NONE.
 */
package app.config;

import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;
import com.xyz.sdk.mediation.config.CustomSlotConfig;

public class DefaultSlotConfigProvider implements IDefaultSlotConfigProvider {
    @Override
    public CustomSlotConfig provide(String slotName, String placementId) {
        // Matching is exact and case-sensitive on slotName alone. placementId is never read, and a
        // null slotName falls through every check to NONE.
        if ("rewardvideonormal".equals(slotName)) {
            // 激励视频广告
            final CustomSlotConfig customSlotConfig = new CustomSlotConfig();
            // Each call builds a new config object, so callers never share one instance.
            customSlotConfig.add("toutiaosdk", "reward_video", "reward_video", "YOUR_APP_ID", "YOUR_REWARD_VIDEO_SLOT_ID", 1, 10000);
            return customSlotConfig;
        }
        if ("insertnormal".equals(slotName)) {
            // 穿山甲插屏广告
            final CustomSlotConfig customSlotConfig = new CustomSlotConfig();
            customSlotConfig.add("toutiaosdk", "interstitial", "interstitial", "YOUR_APP_ID", "YOUR_INTERSTITIAL_SLOT_ID", 1, 10000);
            return customSlotConfig;
        }
        if ("bannernormal".equals(slotName)) {
            final CustomSlotConfig customSlotConfig = new CustomSlotConfig();
            customSlotConfig.add("toutiaosdk", "banner", "banner", "YOUR_APP_ID", "YOUR_BANNER_SLOT_ID", 1, 10000);
            return customSlotConfig;
        }
        return CustomSlotConfig.NONE;
    }
}
