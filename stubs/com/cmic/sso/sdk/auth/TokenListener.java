/*
 * Stand-in for China Mobile's one-click login SDK (com.cmic.sso.sdk, not served by any
 * registry): the answer of getPhoneInfo and loginAuth, with the caller's request code.
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {

    void onGetTokenComplete(int requestCode, JSONObject result);
}
