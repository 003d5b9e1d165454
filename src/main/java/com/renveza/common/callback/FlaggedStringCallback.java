/*
 * Callback taking a final string, or partial strings flagged when more will follow.
 */
package com.renveza.common.callback;

public interface FlaggedStringCallback {

    void onSuccess(String data);

    void onPartialResult(String data, boolean moreResultsPending);
}
