/*
 * Callbacks for an ad's download, install and launch stages, each given a Session with the current
 * state; onStateIgnored receives a StateIgnore instead.
 */
package com.dorvevex.sdk.ad;

import com.dorvevex.sdk.state.Session;
import com.dorvevex.sdk.state.StateIgnore;

/**
 * 广告状态监听
 */

public interface AdStateListener {

    void onStateChanged(Session session);

    void onDownloadClicked(Session state);

    void onDownloadStart(Session state);

    void onInstallStart(Session state);

    void onInstallComplete(Session state);

    void onLaunchComplete(Session state);

    void onLaunching(Session state);

    void onDownloadProgress(Session state);

    void onStateIgnored(StateIgnore state);
}
