/*
 * onResult delivers the verified configuration, and onError reports any failed step.
 */
package com.sh.sdk.shareinstall.session.callback;

import com.sh.sdk.shareinstall.config.ConfigResult;

public interface DataCallback {
    void onResult(ConfigResult result);
    void onError();
}
