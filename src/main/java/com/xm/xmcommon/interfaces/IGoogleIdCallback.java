package com.xm.xmcommon.interfaces;

/**
 * Told when the Google advertising id has been fetched.
 */
public interface IGoogleIdCallback {
    void onFetchSuccess();
}
