/*
 * Maps a load hint type number to the LoadHintConfig built by the matching config class. Unknown
 * numbers fall back to the default, so createConfig(3) gives the same config as TYPE_DEFAULT.
 */
package com.lannonex.assassin.module.web.loadhintimplconfig;

import com.renveza.common.loadhintimpl.config.LoadHintConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfigFactory {

    /**
     * This marker annotation is kept only in source and lists no allowed values, so it does not
     * restrict what callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigType {

    }

    /**
     * In createConfig, 1 selects DefaultLoadHintConfig and 2 selects NoRefreshLoadHintConfig.
     */
    public interface LoadHintType {
        int TYPE_DEFAULT = 1;
        int TYPE_NO_REFRESH = 2;
    }

    public static LoadHintConfig createConfig(@ConfigType int configType) {
        switch (configType) {
            case LoadHintType.TYPE_DEFAULT:
                return new DefaultLoadHintConfig().buildConfig();
            case LoadHintType.TYPE_NO_REFRESH:
                return new NoRefreshLoadHintConfig().buildConfig();
            default:
                return new DefaultLoadHintConfig().buildConfig();
        }
    }
}
