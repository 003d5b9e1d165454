/*
 * Callback with a single success notification and no failure method.
 */
package com.xm.xmantiaddiction.interfaces;

public interface IAuthenticationCallback {

    void onSuccess();
}
