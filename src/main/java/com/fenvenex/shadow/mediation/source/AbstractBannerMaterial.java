/*
 * Base for banner materials that read their display fields from an ad record and show their banner
 * view floating over an activity. Each getter passes one record field through and returns null, or
 * -1 for style type, when no record was given. attachToActivity adds a padded, translucent,
 * non-focusable frame to the activity's window manager at the bottom centre, once per activity. It
 * remembers that frame in a static map keyed by activity and swaps the banner view into it. The
 * frame stays in the window until detachFromActivity is called for the same activity, which
 * removes it and its map entry.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ActivityKey;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.AdRecord;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractBannerMaterial extends BaseSourceMaterial implements IBannerMaterial {
    /**
     * Shared by all banner instances, so each activity gets one frame. Values are weak references,
     * and a cleared reference makes attach create and add a new frame.
     */
    private static final Map<ActivityKey<Activity>, WeakReference<FrameLayout>> activityLayouts = new HashMap<>();
    private AdRecord materialInfo;

    public AbstractBannerMaterial(AdRecord materialInfo) {
        super();
        this.materialInfo = materialInfo;
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return materialInfo != null ? materialInfo.getAdTitle() : null;
    }

    @Override
    public String getSourceId() {
        return materialInfo != null ? materialInfo.getAdUrl() : null;
    }

    @Override
    public String getAdId() {
        return materialInfo != null ? materialInfo.getImageUrl() : null;
    }

    @Override
    public String getDesc() {
        return materialInfo != null ? materialInfo.getDescription() : null;
    }

    @Override
    public String getIconUrl() {
        return materialInfo != null ? materialInfo.getIconUrl() : null;
    }

    @Override
    public String getRawTitle() {
        return materialInfo != null ? materialInfo.getCountryName() : null;
    }

    @Override
    public String getDownloadUrl() {
        return materialInfo != null ? materialInfo.getCityName() : null;
    }

    @Override
    public String getPackageName() {
        return materialInfo != null ? materialInfo.getAppName() : null;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String getAppName() {
        return materialInfo != null ? materialInfo.getEndCardUrl() : null;
    }

    @Override
    public String getClickUrl() {
        return materialInfo != null ? materialInfo.getVideoUrl() : null;
    }

    @Override
    public int getStyleType() {
        return materialInfo != null ? materialInfo.getClickCount() : -1;
    }

    protected void attachToActivity(Activity activity, View view) {
        try {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // Lifts the window 4 dp above the bottom edge.
            layoutParams.y = SdkDelegate.getInstance().dpToPx(activity, 4.0f);
            ActivityKey<Activity> key = new ActivityKey<>(activity);
            // A fresh key is built for the lookup, so a stored frame is found only if ActivityKey
            // compares by the activity it wraps.
            WeakReference<FrameLayout> reference = activityLayouts.get(key);
            FrameLayout frameLayout = reference != null ? reference.get() : null;
            if (frameLayout == null) {
                frameLayout = new FrameLayout(activity);
                int defaultPadding = SdkDelegate.getInstance().dpToPx(activity, 6.0f);
                frameLayout.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
                frameLayout.setBackgroundResource(R.drawable.adv_banner_bg);
                activity.getWindowManager().addView(frameLayout, layoutParams);
                activityLayouts.put(new ActivityKey<>(activity), new WeakReference<>(frameLayout));
            }
            // A view can have only one parent, so it is removed from any previous parent first;
            // addView would throw otherwise.
            ViewGroup oldParent = (ViewGroup) view.getParent();
            if (oldParent != null) {
                oldParent.removeView(view);
            }
            // Clearing first keeps at most one banner view in the frame.
            frameLayout.removeAllViews();
            frameLayout.addView(view);
        } catch (Exception ignored) {
        }
    }

    protected void detachFromActivity(Activity activity) {
        try {
            ActivityKey<Activity> key = new ActivityKey<>(activity);
            WeakReference<FrameLayout> reference = activityLayouts.get(key);
            FrameLayout layout = reference != null ? reference.get() : null;
            if (layout != null) {
                layout.removeAllViews();
                // The frame is removed from the window before the map entry is dropped. If
                // removeView throws, the exception is swallowed and the entry stays.
                activity.getWindowManager().removeView(layout);
                activityLayouts.remove(key);
            }
        } catch (Exception ignored) {
        }
    }
}
