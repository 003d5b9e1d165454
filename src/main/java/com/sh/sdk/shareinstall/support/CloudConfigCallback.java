/*
 * Relays the outcome of one cloud configuration request from ConfigRequester to
 * CloudConfigRegister, and detaches itself from the requester once a final success or error
 * arrives.
 */
package com.sh.sdk.shareinstall.support;

import com.sh.sdk.shareinstall.core.config.ConfigRequester;
import com.sh.sdk.shareinstall.core.config.callback.CloudConfigCallbackBase;
import com.sh.sdk.shareinstall.core.util.ObjectUtils;
import com.sh.sdk.shareinstall.model.ConfigResult;

class CloudConfigCallback extends CloudConfigCallbackBase {

    final CloudConfigRegister register;

    CloudConfigCallback(CloudConfigRegister register) {
        super();
        this.register = register;
    }

    @Override
    public void onSuccess(ConfigResult configResult) {
        // A null result counts as a failure, so listeners get onError instead of onSuccess.
        if (ObjectUtils.isNull(configResult)) {
            onError();
            return;
        }
        unregister();
        register.notifySuccess();
    }

    @Override
    public void onGetConfigSuccess(ConfigResult configResult) {
        // Leaves the callback attached, so a later success or error still comes through.
        register.notifyGetConfigSuccess();
    }

    @Override
    public void onError() {
        unregister();
        register.notifyError();
    }

    private void unregister() {
        ConfigRequester.getInstance().removeCallback(this);
    }
}
