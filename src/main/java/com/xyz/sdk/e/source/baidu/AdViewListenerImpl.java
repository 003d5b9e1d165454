/*
 * Turns the ad SDK's AdView callbacks into mediation load results and banner events. Load outcomes
 * go to the BannerLoadTask's callback: a ready view becomes a single BaiduBannerMaterial built by
 * the task's loader and kept in the shared BannerHolder, while a failure or a null view becomes a
 * LoadMaterialError with code -1. Later show, click and close events reach only that stored
 * material, and are dropped while the holder is still empty.
 */
package com.xyz.sdk.e.source.baidu;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;

import java.util.ArrayList;

import org.json.JSONObject;

class AdViewListenerImpl implements AdViewListener {

    final BaiduBannerLoader.BannerHolder holder;
    final BannerLoadTask loadTask;

    AdViewListenerImpl(BannerLoadTask loadTask, BaiduBannerLoader.BannerHolder holder) {
        this.loadTask = loadTask;
        this.holder = holder;
    }

    @Override
    public void onAdFailed(String reason) {
        LoadMaterialError error = new LoadMaterialError(-1, reason);
        loadTask.callback.onError(error);
    }

    @Override
    public void onAdReady(AdView adView) {
        if (adView != null) {
            ArrayList<BaiduBannerMaterial> list = new ArrayList<>(1);
            BaiduBannerMaterial material = loadTask.loader.createMaterial(adView, loadTask.requestContext);
            // Stored before the callback runs, so show, click and close events that arrive
            // afterwards find the material.
            holder.material = material;
            list.add(material);
            loadTask.callback.onMaterialsLoaded(list);
        } else {
            LoadMaterialError error = new LoadMaterialError(-1, "unknown");
            loadTask.callback.onError(error);
        }
    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
        if (holder.material != null) {
            holder.material.notifyShow();
        }
    }

    @Override
    public void onAdClick(JSONObject jsonObject) {
        if (holder.material != null) {
            holder.material.notifyClick();
        }
    }

    @Override
    public void onAdSwitch() {

    }

    @Override
    public void onAdClose(JSONObject jsonObject) {
        if (holder.material != null) {
            holder.material.notifyClose();
        }
    }
}
