package com.renveza.common.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.util.ActivityUtils;

/**
 * The status bar of one activity: its colour, dark or light icons, and whether the content keeps
 * clear of it. Set what is wanted, then apply.
 */
public class StatusBarConfig {

    private final Activity target;
    private Integer statusBarColor;
    private boolean lightText;
    private boolean darkIcon;
    private boolean fitsSystemWindows;
    private boolean navigationBarEnabled = true;

    private StatusBarConfig(Activity activity) {
        this.target = ActivityUtils.isInvalid(activity) ? null : activity;
    }

    public static StatusBarConfig with(Activity activity) {
        return new StatusBarConfig(activity);
    }

    /**
     * Null when the activity was gone when this config was made.
     */
    public Activity getTarget() {
        return target;
    }

    public StatusBarConfig setLightText(boolean lightText) {
        this.lightText = lightText;
        return this;
    }

    public StatusBarConfig setStatusBarColor(int color) {
        this.statusBarColor = color;
        return this;
    }

    public StatusBarConfig setDarkIcon(boolean darkIcon) {
        this.darkIcon = darkIcon;
        return this;
    }

    public StatusBarConfig setFitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public StatusBarConfig setNavigationBarEnabled(boolean enabled) {
        this.navigationBarEnabled = enabled;
        return this;
    }

    public void apply() {
        if (target == null) {
            return;
        }
        Window window = target.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColor != null) {
            window.setStatusBarColor(statusBarColor);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Dark icons on a light bar, unless only light text was asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkIcon || !lightText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (!navigationBarEnabled) {
            flags &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = target.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
