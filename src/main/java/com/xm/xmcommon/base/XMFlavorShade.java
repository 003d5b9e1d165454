package com.xm.xmcommon.base;

/**
 * The build flavor of the library: "a" (domestic, internal hosts) is the one the app ships.
 */
public class XMFlavorShade {

    private static final XMFlavorShade INSTANCE = new XMFlavorShade();

    public static XMFlavorShade getInstance() {
        return INSTANCE;
    }

    public String getSdkType() {
        return "a";
    }
}
