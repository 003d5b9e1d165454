/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client.feedlist;

import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.NativeAdData;

import java.util.List;

public interface FeedListNativeAdListener {
    void onAdError(AdError error);

    void onAdLoaded(List<NativeAdData> ads);
}
