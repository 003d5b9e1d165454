package com.xm.xmcommon.interfaces;

/**
 * Told why the OAID could not be had.
 */
public interface IOaidInitListener {
    void onError(String error);
}
