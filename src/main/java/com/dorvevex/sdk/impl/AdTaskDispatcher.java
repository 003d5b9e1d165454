/*
 * Routes each ad format's load call to its own loader: native goes to a list loader, reward video
 * to a cached-video loader, splash to a splash loader and interstitial to a single-ad loader. Each
 * call builds a fresh loader and starts it at once, so no state is kept between calls.
 */
package com.dorvevex.sdk.impl;

import com.dorvevex.sdk.AdLoader;
import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.request.CachedVideoLoader;
import com.dorvevex.sdk.request.ListAdLoader;
import com.dorvevex.sdk.request.SingleAdLoader;
import com.dorvevex.sdk.request.SplashAdLoader;

public class AdTaskDispatcher implements AdLoader {
  @Override
  public void loadNative(AdRequest2 request, final NativeListener listener) {
    new ListAdLoader(request, listener).load();
  }

  @Override
  public void loadRewardVideo(AdRequest2 request, RewardVideoListener listener) {
    new CachedVideoLoader(request, listener).load();
  }

  @Override
  public void loadSplash(AdRequest2 request, SplashListener listener) {
    new SplashAdLoader(request, listener).load();
  }

  @Override
  public void loadInterstitial(AdRequest2 request, InterstitialListener listener) {
    new SingleAdLoader(request, listener).load();
  }

}
