package com.xm.xmcommon.base;

import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.interfaces.IXMCustomParams;
import com.xm.xmcommon.interfaces.impl.DefaultCustomParams;

/**
 * Holds the app's user fields (IXMCustomParams); never null, the empty default before init.
 */
public class XMParamFade {

    private static final IXMCustomParams DEFAULT = new DefaultCustomParams();
    private static IXMCustomParams sCustomParams;

    public static void init(XMCommonConfig config) {
        sCustomParams = config == null ? null : config.getCustomParams();
    }

    public static IXMCustomParams getCustomParams() {
        IXMCustomParams params = sCustomParams;
        return params == null ? DEFAULT : params;
    }
}
