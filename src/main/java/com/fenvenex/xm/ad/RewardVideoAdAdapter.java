/*
 * Wraps an AdItem as an InterstitialAd that plays in XMRewardVideoActivity. show hands a RewardAd,
 * which pairs the item with the listener, to the activity class through a static launch call, then
 * starts the activity with a plain intent. wrapAds gives each item its request and marks it
 * finished when the request is enabled.
 */
package com.fenvenex.xm.ad;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.InterstitialAd;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.callback2.DownloadCallback;
import com.fenvenex.xm.reward.RewardAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardVideoAdAdapter implements InterstitialAd {

    /**
     * Final and non-null by contract, so every method can use it without checks.
     */
    private final AdItem ad;

    public RewardVideoAdAdapter(@NonNull AdItem ad) {
        this.ad = ad;
    }

    public static List<InterstitialAd> wrapAds(List<? extends AdItem> sources, AdRequest adRequest) {
        if (sources == null) {
            return null;
        }
        if (sources.isEmpty()) {
            return Collections.emptyList();
        }
        List<InterstitialAd> adList = new ArrayList<>(sources.size());
        for (AdItem item : sources) {
            item.setExtras(adRequest);
            // markFinished is applied to each item only when the request's isEnabled is true;
            // otherwise the items keep the state they were loaded with.
            if (adRequest.isEnabled()) {
                item.markFinished();
            }
            adList.add(new RewardVideoAdAdapter(item));
        }
        return adList;
    }

    @Override
    public void show(Activity activity, RewardAd.RewardAdListener listener) {
        // The intent carries no extras, so the ad reaches the activity only through launch, which
        // has to run before startActivity.
        XMRewardVideoActivity.launch(new RewardAd(ad, listener));
        Intent intent = new Intent(activity, XMRewardVideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean isReady() {
        return ad.isDownloadApp();
    }

    @Override
    public void setAdListener(DownloadCallback adListener) {
        ad.setEndListener(adListener);
    }

    public AdItem getAd() {
        return ad;
    }
}
