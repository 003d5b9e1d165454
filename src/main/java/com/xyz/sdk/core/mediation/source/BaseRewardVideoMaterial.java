/*
 * Adapts an IMaterialInfo to the reward video material interface and runs one reward video at a
 * time. Each getter reads from sourceInfo and returns null, or -1 for the image mode, when
 * sourceInfo is null. show() checks and sets the static sIsRewardVideoShowing flag, and it
 * installs a wrapper listener in rewardListener before it calls the subclass's doShow. In the
 * shown code the flag is cleared only inside that wrapper's onComplete or onError, so later show()
 * calls keep returning false until the subclass delivers one of them.
 */
package com.xyz.sdk.core.mediation.source;

import android.app.Activity;
import android.text.TextUtils;

import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.engine.mediation.report.ReportDispatcher;
import com.xyz.sdk.engine.utils.DailyAdCounter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRewardVideoMaterial extends BaseMaterial implements IRewardVideoMaterial {

    protected IMaterialInfo sourceInfo;
    // 激励视频监听器
    protected IRewardVideoListener rewardListener;

    public BaseRewardVideoMaterial(IMaterialInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    @Override
    public String getAdvId() {
        if (sourceInfo != null){
            return sourceInfo.getAdvId();
        }
        return null;
    }

    @Override
    public String getAppName() {
        return sourceInfo != null ? sourceInfo.getAppName() : null;
    }

    @Override
    public String getDesc() {
        return sourceInfo != null ? sourceInfo.getDesc() : null;
    }

    @Override
    public String getDownloadUrl() {
        return sourceInfo != null ? sourceInfo.getDownloadUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return sourceInfo != null ? sourceInfo.getClickUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return sourceInfo != null ? sourceInfo.getIconUrl() : null;
    }

    @Override
    public List<Image> getImageList() {
        // Returns a one-element list whose Image takes the extra JSON string as its URL, with
        // width and height left at 0; it returns null when there is no source or the JSON is
        // empty.
        if (sourceInfo == null || TextUtils.isEmpty(sourceInfo.getExtraJson())) return null;
        Image ii = new Image(sourceInfo.getExtraJson());
        List<Image> list = new ArrayList<>();
        list.add(ii);
        return list;
    }

    @Override
    public int getImageMode() {
        return sourceInfo != null ? sourceInfo.getImageMode() : -1;
    }

    @Override
    public String getPackageName() {
        return sourceInfo != null ? sourceInfo.getPackageName() : null;
    }

    @Override
    public String getTitle() {
        return sourceInfo != null ? sourceInfo.getTitle() : null;
    }

    @Override
    public String getUrl() {
        return sourceInfo != null ? sourceInfo.getEndCardUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return sourceInfo != null ? sourceInfo.getVideoUrl() : null;
    }

    /**
     * A static field, so it is shared by every instance of every subclass: while one reward video
     * is showing, no other can start.
     */
    public static volatile boolean sIsRewardVideoShowing;

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public void setInteractionListener(AdEventListener adEvent) {
        super.setInteractionListener(adEvent);
    }

    @Override
    public final boolean show(Activity activity, final IRewardVideoListener callback) {
        // A second show() returns false at once and never touches the callback it was given.
        if (sIsRewardVideoShowing) return false;

        // This field is replaced on every accepted show(); subclasses must report results through
        // it so that the flag is cleared and the counting happens.
        rewardListener = new IRewardVideoListener() {
            @Override
            public void onComplete(RewardVideoResult result) {
                // The flag is cleared before the caller is notified, so a callback that starts
                // another video is not refused.
                sIsRewardVideoShowing = false;
                if (callback != null) callback.onComplete(result);
                // Only a RESULT_VERIFIED result raises the daily counter, while the play report is
                // sent after every completion, verified or not.
                if (result != null && result.isVerified()) {
                    DailyAdCounter.increment();
                }
                ReportDispatcher.reportPlay(BaseRewardVideoMaterial.this);
            }

            @Override
            public void onError(RewardVideoError result) {
                // Errors clear the flag and are forwarded, but they are neither counted nor
                // reported.
                sIsRewardVideoShowing = false;
                if (callback != null) callback.onError(result);
            }
        };
        // The flag is set before doShow, so any show() reached while doShow is still running
        // returns false.
        sIsRewardVideoShowing = true;
        doShow(activity);
        return true;
    }

    protected abstract void doShow(Activity activity);
}
