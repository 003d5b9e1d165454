/*
 * Wraps one AdRecord as an image ad that can be tied to a host Activity. The content getters read
 * the record when there is one, and fall back to null, or -1 for the style type. The image list is
 * built from the record's single image URL. Binding to an Activity is left to subclasses, and
 * isActivityRequired stays false from the base class unless a subclass overrides it.
 */
package com.fenvenex.shadow.mediation.source;

import android.text.TextUtils;

import com.fenvenex.shadow.mediation.api.AdRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageMaterial extends BaseSourceMaterial implements ActivityMaterial {

    /**
     * May be null for the content getters, but getImageList reads it without a check.
     */
    private AdRecord material;

    public ImageMaterial(AdRecord material) {
        this.material = material;
    }

    @Override
    public String getTitle() {
        return material != null ? material.getTitle() : null;
    }

    @Override
    public String getSourceId() {
        return material != null ? material.getSourceId() : null;
    }

    @Override
    public String getAdId() {
        return material != null ? material.getAdId() : null;
    }

    @Override
    public String getDesc() {
        return material != null ? material.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return material != null ? material.getIconUrl() : null;
    }

    @Override
    public String getRawTitle() {
        return material != null ? material.getRawTitle() : null;
    }

    @Override
    public String getDownloadUrl() {
        return material != null ? material.getDownloadUrl() : null;
    }

    @Override
    public String getPackageName() {
        return material != null ? material.getPackageName() : null;
    }

    @Override
    public String getAppName() {
        return material != null ? material.getAppName() : null;
    }

    @Override
    public String getClickUrl() {
        return material != null ? material.getClickUrl() : null;
    }

    @Override
    public int getStyleType() {
        // -1 stands for "no record".
        return material != null ? material.getStyleType() : -1;
    }

    /**
     * Builds a new list on each call: null when the image URL is null or empty, otherwise a list
     * of one Image. With one image, the base supportsStyle grants styles 1 and 2 but not 4.
     */
    @Override
    public List<Image> getImageList() {
        if (TextUtils.isEmpty(material.getImageUrl())) {
            return null;
        }

        Image image = new Image(material.getImageUrl());
        List<Image> images = new ArrayList<>();
        images.add(image);

        return images;
    }
}
