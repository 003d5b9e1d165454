package com.xm.thirdsdk.ashum;

/**
 * Told when the anti-fraud device id has been fetched.
 */
public interface ISmDeviceIdCallback {
    void onFetchSuccess();
}
