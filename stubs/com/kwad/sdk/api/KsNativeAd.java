/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.ads.AdContent;

/** A native ad of one image; registered views report the show and clicks. */
public class KsNativeAd extends KsAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(android.content.DialogInterface.OnClickListener listener);
    }

    KsNativeAd(long posId) {
        super(posId);
    }

    private String pos() {
        return String.valueOf(posId);
    }

    public String getAdDescription() {
        return AdContent.desc("Kuaishou", pos());
    }

    public String getAppName() {
        return title();
    }

    public String getAppIconUrl() {
        return AdContent.iconUrl(pos());
    }

    public String getAdSource() {
        return "Kuaishou";
    }

    public String getVideoUrl() {
        return null;
    }

    /** 2: one image (1 would be a video). */
    public int getMaterialType() {
        return 2;
    }

    /** 0: not an app download. */
    public int getInteractionType() {
        return 0;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(AdContent.imageUrl(pos(), 0)));
    }

    public View getVideoView(Context context, Object config) {
        return null;
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClicked(view, this));
            }
        }
        AdContent.later(() -> listener.onAdShow(this));
    }
}
