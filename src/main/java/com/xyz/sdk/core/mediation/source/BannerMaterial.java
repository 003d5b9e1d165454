/*
 * Base for banner materials. Most metadata getters forward to the wrapped IMaterialInfo and return
 * null or -1 when none was given. Helpers show a content view either in a caller's ViewGroup or in
 * a floating window added through the activity's WindowManager. Floating containers live in a
 * static map keyed by activity, so showFloating, findContainer and removeFloating called with the
 * same activity share one container. The container's touch listener records each press into a
 * ClickInfo, and InteractionAdapter relays ad events to an IMaterialInteractionListener.
 */
package com.xyz.sdk.core.mediation.source;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorvevex.sdk.ClickInfo;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.view.TouchContainer;
import com.xyz.sdk.engine.utils.IDensityUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BannerMaterial extends BaseMaterial implements IBannerMaterial {

    /**
     * Shared by every BannerMaterial instance. Key and value are both weak, so a cleared container
     * reads as absent and is recreated. Lookups build a fresh HashWeakReference for the activity
     * and rely on it matching the stored key.
     */
    private static final Map<HashWeakReference<Activity>, WeakReference<FrameLayout>> containers = new HashMap<>();

    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    private IMaterialInfo material;

    @Override
    public String getECPMLevel() {
        return null;
    }

    public BannerMaterial(IMaterialInfo material) {
        this.material = material;
    }

    /**
     * Adds or reuses one floating TouchContainer per activity and swaps contentView into it.
     * gravity, x, y and showPadding take effect only when the container is first created; a later
     * call that finds the live container only replaces the child. Any exception is swallowed, so a
     * failed show leaves nothing shown and reports no error.
     */
    protected void showFloating(final Activity activity, View contentView, int gravity, int x, int y, boolean showPadding) {
        try {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = gravity;
            // Not focusable, so key input keeps going to the activity's own window.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.format = PixelFormat.TRANSLUCENT;

            lp.x = x;
            lp.y = y;

            // 多次加载 需要获取之前的容器复用
            FrameLayout container = null;
            HashWeakReference<Activity> activityTarget = new HashWeakReference<>(activity);
            WeakReference<FrameLayout> reference = containers.get(activityTarget);
            if (reference != null) {
                container = reference.get();
            }
            if (container == null) {
                container = new TouchContainer(activity);
                bindTouchListener(container);
                // 6 dp in this activity's pixels, applied to all four sides together with the
                // background only when showPadding is set.
                int padding = densityUtils.dp2px(activity, 6.0F);
                container.setPadding(showPadding ? padding : 0, showPadding ? padding : 0, showPadding ? padding : 0, showPadding ? padding : 0);
                if (showPadding) {
                    container.setBackgroundResource(R.drawable.adv_banner_bg);
                }
                WindowManager windowManager = activity.getWindowManager();
                // The map entry is stored only after addView returns, so if addView throws, the
                // next call starts over.
                windowManager.addView(container, lp);
                HashWeakReference<Activity> activityHashWeakReference = new HashWeakReference<>(activity);
                WeakReference<FrameLayout> frameLayoutWeakReference = new WeakReference<>(container);
                containers.put(activityHashWeakReference, frameLayoutWeakReference);
            }
            if (contentView != null) {
                // A view can have only one parent, and addView throws while contentView is still
                // attached elsewhere, so it is detached first.
                ViewParent parent = contentView.getParent();
                if (parent != null) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(contentView);
                }
                container.removeAllViews();
                container.addView(contentView);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Clears and removes the floating window for this activity, then forgets it. If the container
     * was already collected, nothing is removed and the map entry stays; exceptions are swallowed.
     */
    protected void removeFloating(Activity activity) {
        try {
            HashWeakReference<Activity> activityTarget = new HashWeakReference<>(activity);
            WeakReference<FrameLayout> reference = containers.get(activityTarget);
            if (reference != null) {
                FrameLayout container = reference.get();
                if (container != null) {
                    container.removeAllViews();
                    WindowManager windowManager = activity.getWindowManager();
                    windowManager.removeView(container);
                    containers.remove(activityTarget);
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public String getAdvId() {
        return material != null ? material.getAdvId() : null;
    }

    @Override
    public String getAppName() {
        return material != null ? material.getAppName() : null;
    }

    @Override
    public String getDesc() {
        return material != null ? material.getDesc() : null;
    }

    @Override
    public String getDownloadUrl() {
        return material != null ? material.getDownloadUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return material != null ? material.getClickUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return material != null ? material.getIconUrl() : null;
    }

    @Override
    public int getImageMode() {
        return material != null ? material.getImageMode() : -1;
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public String getPackageName() {
        return material != null ? material.getPackageName() : null;
    }

    @Override
    public String getTitle() {
        return material != null ? material.getTitle() : null;
    }

    @Override
    public String getUrl() {
        return material != null ? material.getEndCardUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return material != null ? material.getVideoUrl() : null;
    }

    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    /**
     * Only a TouchContainer exposes the position listener; any other FrameLayout gets no click
     * tracking.
     */
    private void bindTouchListener(FrameLayout container) {
        if (!(container instanceof TouchContainer)) {
            return;
        }
        TouchContainer touchContainer = (TouchContainer) container;
        touchContainer.setOnTouchPosListener(new TouchContainer.TouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                // 按下时记录坐标
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The ClickInfo is handed to setXMClickInfo before its fields are filled, and
                    // the coordinates below are written into that same object. Up equals down
                    // because only ACTION_DOWN is handled.
                    ClickInfo clickInfo = new ClickInfo();
                    setXMClickInfo(clickInfo);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int width = v.getWidth();
                    int height = v.getHeight();
                    clickInfo.setDownX(x);
                    clickInfo.setDownY(y);
                    clickInfo.setUpX(x);
                    clickInfo.setUpY(y);
                    clickInfo.setWidth(width);
                    clickInfo.setHeight(height);
                }
            }
        });
    }


    /**
     * Click, show and close are forwarded when a listener was given, with close going to
     * onAdvClose; load failures and rewards are dropped.
     */
    public static class InteractionAdapter implements AdEventListener {

        private IMaterialInteractionListener listener;

        private IMaterial material;

        public InteractionAdapter(IMaterial material, IMaterialInteractionListener listener) {
            this.material = material;
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            if (listener != null) {
                listener.onAdvClose();
            }
        }

        @Override
        public void onAdLoadFailed() {

        }

        @Override
        public void onAdRewarded() {
        }

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    /**
     * Same detach, clear and add sequence into a caller's container; container must be non-null
     * whenever contentView is.
     */
    protected void attachView(ViewGroup container, View contentView) {
        if (contentView != null) {
            ViewParent parent = contentView.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(contentView);
            }
            container.removeAllViews();
            container.addView(contentView);
        }
    }

    protected void clearChildren(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
    }

    /**
     * Null when no container was created for this activity or it has been collected.
     */
    protected ViewGroup findContainer(Activity activity) {
        HashWeakReference<Activity> activityTarget = new HashWeakReference<>(activity);
        WeakReference<FrameLayout> reference = containers.get(activityTarget);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

}
