/*
 * Finishes the load after the app key check. On success it marks the requester initialized and
 * sends the stored result to every callback. On failure it logs the message, clears both flags and
 * fails every callback.
 */
package com.sh.sdk.shareinstall.session;

import android.util.Log;

import com.sh.sdk.shareinstall.config.ConfigResult;
import com.sh.sdk.shareinstall.listener.KeyStatusListener;

class KeyCheckCallback implements KeyStatusListener {

    final ConfigRequester owner;
    final ConfigResult data;

    KeyCheckCallback(ConfigRequester owner, ConfigResult data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onFail(String msg) {
        Log.d("shareinstall", "shareinstall校验失败：" + msg);
        owner.reset();
        owner.failAll();
    }

    @Override
    public void onSuccess() {
        owner.initialized.set(true);
        owner.deliverResultToAll(data);
    }
}
