package com.xm.thirdsdk.amdid;

/**
 * Answer of the OAID certificate request.
 */
public interface IOaidCertListener {
    void onSuccess(String cert);

    void onError(String error);
}
