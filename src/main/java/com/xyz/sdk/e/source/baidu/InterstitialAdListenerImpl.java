/*
 * Receives SDK events for one plain interstitial load started by InterstitialLoadTask. When the ad
 * is ready, it asks the loader to wrap it, stores the material in the holder and reports a
 * one-element list to the task's callback. Show, click and dismiss events are forwarded to that
 * stored material, and failures go to the same callback with code -1.
 */
package com.xyz.sdk.e.source.baidu;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

class InterstitialAdListenerImpl implements InterstitialAdListener {

    final InterstitialLoadTask loadTask;
    final InterstitialAd interstitialAd;
    final BaiduInterstitialLoader.InterstitialHolder holder;

    InterstitialAdListenerImpl(InterstitialLoadTask loadTask, InterstitialAd ad, BaiduInterstitialLoader.InterstitialHolder holder) {
        this.loadTask = loadTask;
        this.interstitialAd = ad;
        this.holder = holder;
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {
        // Events that arrive before onAdReady find the holder empty and are dropped; the same
        // holds for dismiss and present.
        if (holder.material != null) {
            holder.material.notifyClick();
        }
    }

    @Override
    public void onAdDismissed() {
        if (holder.material != null) {
            holder.material.notifyClose();
        }
    }

    @Override
    public void onAdFailed(String s) {
        LoadMaterialError error = new LoadMaterialError(-1, s);
        // The failure reaches the load callback whenever it fires, even after a successful
        // onAdReady.
        loadTask.callback.onError(error);
    }

    @Override
    public void onAdPresent() {
        if (holder.material != null) {
            holder.material.notifyShow();
        }
    }

    @Override
    public void onAdReady() {
        List<IInterstitialMaterial> data = new ArrayList<IInterstitialMaterial>();
        // The ad passed in at construction is used here, not the one given to onAdClick, so the
        // material always wraps the ad this listener was created for.
        BaiduInterstitialMaterial material = loadTask.loader.createMaterial(loadTask.requestContext, interstitialAd);
        holder.material = material;
        data.add(material);
        this.loadTask.callback.onMaterialsLoaded(data);
    }

}
