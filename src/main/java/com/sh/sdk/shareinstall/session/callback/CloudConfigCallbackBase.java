/*
 * Makes onData optional; it receives the fetched result before the key is verified.
 */
package com.sh.sdk.shareinstall.session.callback;

import com.sh.sdk.shareinstall.config.ConfigResult;

public abstract class CloudConfigCallbackBase implements DataCallback {
    public void onData(ConfigResult result) {
    }
}
