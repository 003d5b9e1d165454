/*
 * Routes each ad-load call to a loader chosen by the request's advertising type. Every call builds
 * a fresh loader and starts it at once with load(). Native and interstitial requests pick between
 * two loaders on that type, while reward-video and splash requests pass to their loader whatever
 * the type.
 */
package com.fenvenex.xm.ad;

import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.request.ImageAdLoader;
import com.fenvenex.xm.request.ListAdLoader;
import com.fenvenex.xm.request.SingleAdLoader;
import com.fenvenex.xm.request.UnionAdLoader;
import com.fenvenex.xm.request.UnionInterstitialAdLoader;
import com.fenvenex.xm.request.VideoAdLoader;

public class AdLoaderDispatcher implements AdLoader {
    @Override
    public void loadNativeAd(AdRequest request, NativeLoadListener listener) {
        // Only the exact value 4 selects the union loader, and every other value, including 0,
        // falls through to the list loader.
        if (request.getAdvType() == 4) {
            new UnionAdLoader(request, listener).load();
        } else {
            new ListAdLoader(request, listener).load();
        }
    }

    @Override
    public void loadInterstitialAd(AdRequest request, InterstitialLoadListener listener) {
        if (request.getAdvType() == 4) {
            new UnionInterstitialAdLoader(request, listener).load();
        } else {
            new VideoAdLoader(request, listener).load();
        }
    }

    @Override
    public void loadRewardVideoAd(AdRequest request, RewardVideoLoadListener listener) {
        if (request.getAdvType() == 4) {
            new ImageAdLoader(request, listener).load();
        } else {
            new ImageAdLoader(request, listener).load();
        }
    }

    @Override
    public void loadSplashAd(AdRequest request, SplashLoadListener listener) {
        new SingleAdLoader(request, listener).load();
    }

}
