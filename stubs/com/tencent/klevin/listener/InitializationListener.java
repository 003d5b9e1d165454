/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.listener;

public interface InitializationListener {
    void onSuccess();

    void onError(int code, String message);

    void onIdentifier(boolean support, String oaid);
}
