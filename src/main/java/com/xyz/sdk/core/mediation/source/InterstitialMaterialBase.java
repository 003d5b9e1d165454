/*
 * Wraps an IMaterialInfo as an interstitial ad material, forwarding the click, end card, icon and
 * video URLs, title, description, app and package names and advertiser id. Each of these getters
 * returns null, or -1 for image mode, when no info is attached; the eCPM level is always null.
 * getImageList turns the info's extra JSON into a single Image.
 */
package com.xyz.sdk.core.mediation.source;

import android.text.TextUtils;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class InterstitialMaterialBase extends BaseMaterial implements IInterstitialMaterial {
    /**
     * Private, so subclasses reach the info only through these getters.
     */
    private IMaterialInfo materialInfo;

    public InterstitialMaterialBase(IMaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }


    @Override
    public String getUrl() {
        return materialInfo != null ? materialInfo.getClickUrl() : null;
    }

    @Override
    public String getTitle() {
        return materialInfo != null ? materialInfo.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return materialInfo != null ? materialInfo.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return materialInfo != null ? materialInfo.getIconUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return materialInfo != null ? materialInfo.getEndCardUrl(): null;
    }

    @Override
    public String getVideoUrl() {
        return materialInfo != null ? materialInfo.getVideoUrl() : null;
    }

    @Override
    public int getImageMode() {
        return materialInfo != null ? materialInfo.getImageMode() : -1;
    }

    @Override
    public String getAppName() {
        return materialInfo != null ? materialInfo.getAppName() : null;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public String getPackageName() {
        return materialInfo != null ? materialInfo.getPackageName() : null;
    }

    @Override
    public String getDownloadUrl() {
        return materialInfo != null ? materialInfo.getDownloadUrl() : null;
    }

    @Override
    public String getAdvId() {
        return materialInfo != null ? materialInfo.getAdvId() : null;
    }

    @Override
    public List<Image> getImageList() {
        String extra = materialInfo.getExtraJson();
        // A null or empty extra JSON gives null rather than an empty list; otherwise the JSON
        // string goes to the Image constructor and the result is wrapped as a one-element list.
        if (TextUtils.isEmpty(extra)) {
            return null;
        }

        Image image = new Image(materialInfo.getExtraJson());
        List<Image> images = new ArrayList<>();
        images.add(image);
        return images;
    }
}
