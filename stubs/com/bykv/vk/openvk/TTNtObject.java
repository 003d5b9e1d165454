/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** A native ad; registered views report the show and clicks. */
public class TTNtObject extends TTAd {
    public interface AdInteractionListener {
        void onClicked(View view, TTNtObject ad);

        void onCreativeClick(View view, TTNtObject ad);

        void onShow(TTNtObject ad);
    }

    TTNtObject(String codeId) {
        super(codeId);
    }

    public String getTitle() {
        return title();
    }

    public String getDescription() {
        return AdContent.desc("Pangle", codeId);
    }

    public String getSource() {
        return "Pangle";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(AdContent.imageUrl(codeId, 0)));
    }

    public View getAdView() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onClicked(view, this));
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(view -> listener.onCreativeClick(view, this));
            }
        }
        AdContent.later(() -> listener.onShow(this));
    }

    View plainView(android.content.Context context) {
        return PlainAdActivity.PlainAdView.create(context, title());
    }
}
