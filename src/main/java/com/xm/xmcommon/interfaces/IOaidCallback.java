package com.xm.xmcommon.interfaces;

/**
 * Told when a new OAID has been stored.
 */
public interface IOaidCallback {
    void onFetchSuccess();
}
