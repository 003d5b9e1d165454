/*
 * Adapts an IMaterialInfo to the splash material interface by forwarding most getters to it. With
 * no source set, getters return null, getImageMode returns -1 and isDownload returns false. The
 * wrapper never recycles with the activity lifecycle, allows preload and reports no eCPM level.
 */
package com.xyz.sdk.core.mediation.source;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SplashMaterialWrapper extends BaseMaterial implements ISplashMaterial {

    private IMaterialInfo source;

    public SplashMaterialWrapper(IMaterialInfo source) {
        this.source = source;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public String getAdvId() {
        return source != null ? source.getAdvId() : null;
    }

    @Override
    public String getAppName() {
        return source != null ? source.getAppName() : null;
    }

    @Override
    public String getDesc() {
        return source != null? source.getDesc() : null;
    }

    @Override
    public String getDownloadUrl() {
        return source != null? source.getDownloadUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        // Returns the source's click URL, while getUrl below returns the source's end-card URL.
        return source != null? source.getClickUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return source != null? source.getIconUrl() : null;
    }

    /**
     * Reads the source's extra JSON as an array and wraps each element's string in an Image, so
     * ["a","b"] gives two images. A missing source or extra JSON gives null. Any parse failure
     * also gives null, not a partial list.
     */
    @Override
    public List<Image> getImageList() {
        List<Image> result = null;
        try {
            if (source != null && source.getExtraJson() != null) {
                JSONArray array = new JSONArray(source.getExtraJson());
                int size = array.length();
                result = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    result.add(new Image(array.optString(i)));
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    @Override
    public int getImageMode() {
        return source != null ? source.getImageMode() : -1;
    }

    @Override
    public String getPackageName() {
        return source != null ? source.getPackageName() : null;
    }

    @Override
    public String getTitle() {
        return source != null ? source.getTitle() : null;
    }

    @Override
    public String getUrl() {
        return source != null ? source.getEndCardUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return source != null ? source.getVideoUrl() : null;
    }

    @Override
    public boolean isDownload() {
        // Counts as a download ad whenever the source has a non-null package name, even an empty
        // one.
        return source != null && source.getPackageName() != null;
    }

    public boolean allowsPreload() {
        return true;
    }

    /**
     * Binding is a no-op, so no views or listener callbacks are set up here.
     */
    public void bindViews(Activity activity, ViewGroup contentView, SplashViewListener listener) {

    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    public int getBiddingPrice() {
        // Reads the price from the request context, so that context must be set before this is
        // called.
        return getRequestContext().biddingprice;
    }

}
