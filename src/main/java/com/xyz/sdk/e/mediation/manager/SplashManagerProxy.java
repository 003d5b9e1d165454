/*
 * Implements ISplashManager by building a SplashManagerImpl for the slot at construction and
 * forwarding each loadSplash call to it unchanged. One proxy therefore serves one slot and keeps
 * one underlying manager, whose slot config is read once when the proxy is created.
 */
package com.xyz.sdk.e.mediation.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.core.mediation.source.SceneInfo;

/**
 * 开屏广告管理器(代理)。
 */
public class SplashManagerProxy implements ISplashManager {

    private ISplashManager delegate;


    public SplashManagerProxy(String slotId) {
        delegate = new SplashManagerImpl(slotId);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, SceneInfo info, ISplashCallback callback) {
        delegate.loadSplash(activity, container, info, callback);
    }
}
