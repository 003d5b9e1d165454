package com.xm.xmcommon.interfaces;

/**
 * Answer of an attribution (srcqid, srcplat) request.
 */
public interface IAttributionInfoCallback {
    void onSuccess(String srcQid, String srcPlat);

    void onFail();
}
