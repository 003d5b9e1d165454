package com.xm.thirdsdk.amdid;

/**
 * What the OAID module reports to xmcommon.
 */
public interface IXMOaIdSupplier {
    /** The id came from the vendor fallback, not the SDK. */
    void byExtraGet();

    void onSupport(String oaid, String aaid);

    void onError(String error);

    /** The SDK needs its certificate from the server. */
    void requestCert(IOaidCertListener listener);
}
