/*
 * Wraps an IMaterialInfo as an embedded ad material and adds no-op defaults for the activity,
 * dialog, resume, pause and video hooks, which subclasses override as needed. Each content getter
 * forwards to materialInfo and returns null, or -1 for image mode, when no info is attached, so a
 * null info never throws here. Source, eCPM level, MIIT map and isDownload return fixed values.
 * Extra parameters added through appendExtraParameters are exposed as the same live map.
 * InteractionListenerAdapter passes only show and click events on to an
 * IMaterialInteractionListener.
 */
package com.xyz.sdk.core.mediation.source;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;

import java.util.HashMap;
import java.util.Map;

public abstract class EmbeddedMaterialBase extends BaseMaterial implements IEmbeddedMaterial {

    /**
     * getExtraParameters hands out this same instance, so callers see later additions and any
     * change they make is visible here too.
     */
    private final Map<String, String> extraParameters = new HashMap<>();
    /**
     * Protected so subclasses can read or replace it; it may be null, and every forwarding getter
     * checks for that.
     */
    protected IMaterialInfo materialInfo;

    public EmbeddedMaterialBase(IMaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    @Override
    public void attach(Activity activity) {
        // default do nothing
    }

    @Override
    public void attach(Dialog dialog) {
        // default do nothing
    }

    @Override
    public void onResume() {
        // default do nothing
    }

    @Override
    public void onPause() {
        // default do nothing
    }


    @Override
    public void appendExtraParameters(String key, String value) {
        // A pair with a null or empty key or value is dropped silently; a repeated key overwrites,
        // e.g. appending ("a","1") then ("a","2") leaves "a" mapped to "2".
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraParameters.put(key, value);
        }
    }

    @Override
    public int getImageMode() {
        // -1 is the result when no material info is attached.
        return materialInfo != null ? materialInfo.getImageMode() : -1;
    }


    @Override
    public String getSource() {
        return "";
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
        return materialInfo != null ? materialInfo.getEndCardUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return materialInfo != null ? materialInfo.getVideoUrl() : null;
    }

    @Override
    public void pauseVideo() {
        // default do nothing
    }

    @Override
    public void resumeVideo() {
        // default do nothing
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
    public boolean isDownload() {
        return false;
    }

    @Override
    public DownloadStatus getDownloadStatus() {
        // The download status is the materialListener field inherited from BaseMaterial, not a
        // value read from materialInfo.
        return materialListener;
    }

    @Override
    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    @Override
    public Map<String, String> getMiitMap() {
        return null;
    }

    public static class InteractionListenerAdapter implements AdEventListener {

        private IMaterialInteractionListener listener;
        private IMaterial material;

        public InteractionListenerAdapter(IMaterial material, IMaterialInteractionListener listener) {
            this.material = material;
            this.listener = listener;
        }


        /**
         * Load failure, close and reward events stop here; only show and click reach the
         * interaction listener.
         */
        @Override
        public void onAdLoadFailed() {

        }

        @Override
        public void onAdShow() {
            // A null listener turns show and click into no-ops.
            if (listener != null) {
                listener.onAdShow();
            }
        }


        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }


        @Override
        public void onAdClose() {

        }


        @Override
        public void onAdRewarded() {

        }
    }
}
