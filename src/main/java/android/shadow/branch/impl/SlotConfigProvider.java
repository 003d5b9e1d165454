/*
 * Resolves the mediation configuration for an ad slot. provide first asks SlotConfigRegistry. Only
 * when that yields null or the NONE sentinel does it build a hard-coded fallback from a fixed list
 * of slot identifiers. Each fallback is a new CustomSlotConfig filled through add calls, whose
 * numeric arguments and PRELOAD_LIMIT pass through unchanged. An unknown slot ends with NONE, so
 * callers see the same "no configuration" value whether the registry or the fallback missed.
 */
package android.shadow.branch.impl;

import android.shadow.branch.SlotConfigRegistry;

import com.fenvenex.shadow.mediation.api.IDefaultSlotConfigProvider;
import com.fenvenex.shadow.mediation.config.CustomSlotConfig;

public class SlotConfigProvider implements IDefaultSlotConfigProvider {
    /**
     * Passed as the eighth argument of every fallback add call, so changing it changes all
     * fallback entries at once.
     */
    private static final int PRELOAD_LIMIT = 10000;


    /**
     * Lookup order matters: a registry entry always wins, even for slot ids that also appear in
     * the fallback list below.
     */
    @Override
    public CustomSlotConfig provide(String slotId, int func) {
        CustomSlotConfig global = SlotConfigRegistry.find(slotId);
        // Null and NONE are treated alike, so a registry that explicitly reports "no config" still
        // triggers the fallback.
        if (global == null || global == CustomSlotConfig.NONE) {
            // 兜底逻辑
            if ("rewardvideozbfjfb".equals(slotId)) {
                // A fresh config is built on each call, so callers never share or mutate a common
                // fallback instance.
                CustomSlotConfig config = new CustomSlotConfig();
                // Single-entry fallback. Across the first sixteen branches, every argument is
                // identical except the numbered code-id string.
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_01", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideorwjlfb".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_02", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideojbbcfb".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_03", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideozjtl".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_04", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideofmxgfb".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_05", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideomjxgfb".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_06", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            // Same shape as the branches above; adding a slot means copying one branch with a new
            // literal and a new code-id suffix.
            if ("rewardvideoswfh".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_07", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideoxgjsm".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_08", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideoqdsb".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_09", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideosxsdwp".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_10", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideocszbfb".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_11", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideobybxkq".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_12", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideogkjlfb".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_13", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideoxgfbmj".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_14", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideozjmjbfb".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_15", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            if ("rewardvideoqymlq".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_16", 1, PRELOAD_LIMIT, "toutiaosdk");
                return config;
            }
            // From here on, each fallback holds two entries for the same slot id, added in this
            // order. The second entry differs in its second argument (3 instead of 2), its id
            // strings and its final string. For example, "rewardvideolzp" with no registry entry
            // yields a config holding the _17 code-id entry followed by the _01 position-id entry.
            if ("rewardvideolzp".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_17", 1, PRELOAD_LIMIT, "toutiaosdk");
                // The second entry keeps the same third, fourth, seventh and eighth arguments as
                // the first, so only the source-specific values change.
                config.add(slotId, 3, 2, 0, "GDT_APP_ID", "GDT_POS_ID_01", 1, PRELOAD_LIMIT, "gdtsdk");
                return config;
            }
            if ("rewardvideoqblqmj".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_18", 1, PRELOAD_LIMIT, "toutiaosdk");
                config.add(slotId, 3, 2, 0, "GDT_APP_ID", "GDT_POS_ID_02", 1, PRELOAD_LIMIT, "gdtsdk");
                return config;
            }
            if ("rewardvideotggk".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_19", 1, PRELOAD_LIMIT, "toutiaosdk");
                config.add(slotId, 3, 2, 0, "GDT_APP_ID", "GDT_POS_ID_03", 1, PRELOAD_LIMIT, "gdtsdk");
                return config;
            }
            // Last fallback literal; any other id skips to the NONE return below.
            if ("rewardvideoxzmj".equals(slotId)) {
                CustomSlotConfig config = new CustomSlotConfig();
                config.add(slotId, 2, 2, 0, "TOUTIAO_APP_ID", "TOUTIAO_CODE_ID_20", 1, PRELOAD_LIMIT, "toutiaosdk");
                config.add(slotId, 3, 2, 0, "GDT_APP_ID", "GDT_POS_ID_04", 1, PRELOAD_LIMIT, "gdtsdk");
                return config;
            }
        } else {
            // The registry result is returned as found, without merging any fallback entries.
            return global;
        }
        // Reached only when the registry missed and slotId matched none of the twenty literals
        // above.
        return CustomSlotConfig.NONE;
    }
}
