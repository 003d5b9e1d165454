package com.xm.xmcommon.interfaces;

/**
 * The app's listener for a changed attribution (srcqid, srcplat).
 */
public interface IAttributionInfoListener {
    void callback(String srcQid, String srcPlat);
}
