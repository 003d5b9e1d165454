/*
 * Loads a full-screen video interstitial and reports it to the mediation callback as a one-element
 * list. A holder shared with the SDK listener keeps the material created in onAdReady, so later
 * present, click and dismiss events are forwarded to it. Unlike the plain interstitial loader, the
 * ad is built directly on the passed context, on the calling thread, with no top-activity check.
 */
package com.xyz.sdk.e.source.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSize;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class BaiduInterstitialVideoLoader implements MaterialLoader<IInterstitialMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<IInterstitialMaterial> callback) {

        final InterstitialAd interstitialAd = new InterstitialAd(context, AdSize.InterstitialForVideoBeforePlay, requestContext.platform);

        // The anonymous listener needs a mutable slot it can fill in onAdReady and read in later
        // callbacks, which a captured final local cannot provide.
        final InterstitialVideoHolder holder = new InterstitialVideoHolder();

        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                List<IInterstitialMaterial> data = new ArrayList<IInterstitialMaterial>();
                BaiduInterstitialVideoMaterial material = createMaterial(requestContext, interstitialAd);
                holder.material = material;
                data.add(material);
                callback.onMaterialsLoaded(data);
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                // Events that arrive before onAdReady find no material and are ignored; the same
                // applies to dismiss and present below.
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
                // Every SDK failure is reported with code -1 and the SDK's message, and it goes to
                // the load callback whenever it arrives.
                LoadMaterialError error = new LoadMaterialError(-1, s);
                callback.onError(error);
            }

            @Override
            public void onAdPresent() {
                if (holder.material != null) {
                    holder.material.notifyShow();
                }
            }
        };

        // The listener is set before the load call so that the load's outcome has somewhere to go.
        interstitialAd.setListener(listener);

        // 加载广告
        interstitialAd.loadAdForVideoApp(1080, 1920);

    }

    private BaiduInterstitialVideoMaterial createMaterial(RequestContext requestContext, InterstitialAd interstitialAd) {
        return new BaiduInterstitialVideoMaterial(interstitialAd);
    }

    private static class InterstitialVideoHolder {
        private BaiduInterstitialVideoMaterial material;
    }

}
