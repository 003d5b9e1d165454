/*
 * Receives the URL fetch result for ConfigRequester and holds the requester, context and app key
 * that the key check needs later.
 */
package com.sh.sdk.shareinstall.session;

import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.UrlFetcher;
import com.sh.sdk.shareinstall.config.ConfigResult;

class HelperCallback implements UrlFetcher.UrlListener {

    final ConfigRequester owner;
    final Context context;
    final String key;

    HelperCallback(ConfigRequester owner, Context context, String key) {
        this.owner = owner;
        this.context = context;
        this.key = key;
    }

    @Override
    public void onUrlsReceived(ConfigResult result) {
        if (owner.isInvalid(result)) {
            onError();
            return;
        }
        owner.deliverDataToAll(result);
        // Cached before fetchData so that shareData already holds this result by the time a
        // successful key check sets initialized.
        owner.shareData = result;
        owner.fetchData(context, key, result);
    }

    @Override
    public void onError() {
        owner.reset();
        owner.failAll();
    }
}
