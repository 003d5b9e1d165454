/*
 * Supplies the load hint config whose only setting is the layout_empty_net_error_no_refresh
 * layout. buildConfig returns a new config from the builder, not this object.
 */
package com.lannonex.assassin.module.web.loadhintimplconfig;

import com.lannonex.assassin.R;

import com.renveza.common.loadhintimpl.config.LoadHintConfig;

public class NoRefreshLoadHintConfig extends LoadHintConfig {

    public LoadHintConfig buildConfig() {
        return new LoadHintConfig.Builder()
                .setLayoutRes(R.layout.layout_empty_net_error_no_refresh)
                .build();
    }

}
