/*
 * Builds on _BaseActivity with a shared title bar, status-bar styling, slide transitions,
 * permission-result forwarding and lifecycle flags for the app's activities. In onCreate the
 * transparent status bar goes in before the parent sets the layout and calls initWidgets, which
 * binds the optional title-bar views; the default status-bar color is applied after that. Title
 * setters only touch views the layout provides, so layouts without a title bar still work.
 * startActivity and finish choose animations from overridable getters or skipTransition, and the
 * activity registers in ActivityStack on create and unregisters on finish and destroy.
 */
package com.renveza.common.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renveza.common.R;
import com.renveza.common.event.ActivityStack;
import com.renveza.common.permission.PermissionCallback;
import com.renveza.common.permission.PermissionManager;
import com.renveza.common.systembar.StatusBarConfig;
import com.renveza.common.systembar.SystemBarUtils;
import com.renveza.common.systembar.TransparentStatusBar;
import com.renveza.common.toast.PrimaryToast;
import com.renveza.common.toast.StyledToast;

import app.util.ActivityUtils;
import app.util.AppManager;

/**
 * Activity基类约定
 * BaseActivity类继承自{@link _BaseActivity}，请Activity继承此类。
 */

public abstract class BaseActivity<P extends BasePresenter> extends _BaseActivity<P> {

    /**
     * Set in onDestroy and cleared in onCreate and onResume; isHostInvalid combines it with
     * ActivityUtils.isInvalid.
     */
    private boolean destroyed = false;

    /**
     * Wall-clock milliseconds of the latest onCreate or onResume, exposed to subclasses through
     * getLastResumeTime.
     */
    private long lastResumeTime;
    /**
     * When true, the next startActivity uses the no-move enter animation and then resets this
     * flag, while finish uses the no-move animation for both directions and leaves the flag as it
     * is.
     */
    public boolean skipTransition = false;
    protected StatusBarConfig statusBar;

    /**
     * Held only until the next onRequestPermissionsResult, which forwards it once and then drops
     * it.
     */
    private PermissionCallback permissionCallback;
    private ConstraintLayout titleBar;
    private ImageView titleBackIcon;
    private TextView titleText;
    private TextView titleOptions;
    private TextView titleBackText;
    private View titleBarLine;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    @SuppressLint("NewApi")
    public void clearTitleBarBackground() {
        if (titleBar != null) {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets skipTransition before starting so the overridden startActivity sees it; passing false
     * gives the normal getter-based animations.
     */
    public void startActivityWithoutAnim(Intent intent, boolean skip) {
        skipTransition = skip;
        startActivity(intent);
    }

    /**
     * Does nothing when needsStatusBar is false or color is null; the StatusBarConfig is created
     * on first use and reused after that.
     */
    public void applyStatusBar(
            @Nullable Integer color, boolean lightText, boolean darkIcon) {
        if (!needsStatusBar() || color == null)
            return;
        if (statusBar == null) {
            statusBar = StatusBarConfig
                    .with(this);
        }
        // If StatusBarConfig found no target for this activity, no styling is applied at all.
        if (statusBar.getTarget() == null) {
            return;
        }
        statusBar.setLightText(lightText);
        // The color is set only when isStatusBarLightText returns true; the lightText argument
        // does not gate it, so an override returning false keeps the current color while the icon
        // and window flags below still apply.
        if (isStatusBarLightText()) {
            statusBar.setStatusBarColor(color);
        }
        statusBar
                .setDarkIcon(darkIcon)
                .setFitsSystemWindows(true)
                .setNavigationBarEnabled(false)
                .apply();

    }

    public void setTitleOptionsText(String optionsName) {
        if (titleOptions != null) {
            titleOptions.setVisibility(View.VISIBLE);
            titleOptions.setText(optionsName);
        }
    }

    public void setTitleBackIcon(int id) {
        if (titleBackIcon != null) {
            titleBackIcon.setVisibility(View.VISIBLE);
            titleBackIcon.setImageResource(id);
        }
    }

    public void setTitleBarBackground(@ColorInt int bg) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(bg);
        }
    }

    public void setTitleTextRes(int id) {
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(id));
        }
    }

    /**
     * Unregisters from ActivityStack and cancels any StyledToast before finishing; the transition
     * override has to follow super.finish to affect the closing animation.
     */
    @Override
    public void finish() {
        ActivityStack.remove(this);
        StyledToast.cancel();
        super.finish();
        if (skipTransition) {
            overridePendingTransition(R.anim.slide_in_right_nomove, R.anim.slide_in_right_nomove);
        } else {
            // A subclass returning 0 from getEnterAnim or getExitAnim falls back to slide_in_left
            // or slide_out_right.
            int anim = getEnterAnim();
            if (anim == 0) {
                anim = R.anim.slide_in_left;
            }
            int exit = getExitAnim();
            if (exit == 0) {
                exit = R.anim.slide_out_right;
            }
            overridePendingTransition(anim, exit);
        }
    }

    public void setTitleTextColor(@ColorInt int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }

    /**
     * Each call checks the font scale; when it is not 1 the configuration is replaced by a default
     * one, whose font scale is 1, so later calls skip the update. If anything throws, the trace is
     * printed and the plain super result is returned.
     */
    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            //防止系统字体缩放影响应用字体大小
            Configuration config = res.getConfiguration();
            if (config.fontScale != 1) {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getResources();
    }

    public void setTitleOptionsBackground(int id) {
        if (titleOptions != null) {
            titleOptions.setVisibility(View.VISIBLE);
            titleOptions.setBackground(getResources().getDrawable(id));
        }
    }

    /**
     * bindView may return null for any id the layout lacks, so every step checks for null. Title
     * text, options and back text start hidden until a setter shows them, while the back icon
     * keeps its visibility from the layout.
     */
    @Override
    protected void initWidgets() {
        titleBar = (ConstraintLayout) bindView(R.id.title_bar);
        titleBackIcon = (ImageView) bindView(R.id.iv_title_back);
        titleBackText = (TextView) bindView(R.id.tv_title_back_content);
        titleText = (TextView) bindView(R.id.tv_title_content);
        titleOptions = (TextView) bindView(R.id.tv_title_options);
        titleBarLine = bindView(R.id.title_bar_line);
        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }
        if (titleOptions != null) {
            titleOptions.setVisibility(View.GONE);
        }

        // Both the back icon and the back text route clicks to onTitleBackClick, so overriding it
        // changes both.
        if (titleBackIcon != null) {
            titleBackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleBackClick();
                }
            });
        }
        if (titleBackText != null) {
            titleBackText.setVisibility(View.GONE);
            titleBackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleBackClick();
                }
            });
        }
        if (titleOptions != null) {
            titleOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleOptionsClick();
                }
            });
        }
    }

    public void setTitleOptionsTextColor(int color) {
        if (this.titleOptions != null) {
            this.titleOptions.setTextColor(color);
        }
    }

    /**
     * True after onDestroy or when ActivityUtils reports the activity invalid; BasePresenter uses
     * this to check its host.
     */
    public boolean isHostInvalid() {
        return destroyed || ActivityUtils.isInvalid(this);
    }

    protected long getLastResumeTime() {
        return lastResumeTime;
    }

    public int getEnterAnim() {
        return R.anim.slide_in_left;
    }

    public int getExitAnim() {
        return R.anim.slide_out_right;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate, which sets the content view and runs the init hooks.
        if (isStatusBarEnabled()) {
            TransparentStatusBar.apply(this, true);
        }
        super.onCreate(savedInstanceState);
        lastResumeTime = System.currentTimeMillis();
        destroyed = false;
        ActivityStack.add(this);
        if (isFullScreen()) {
            SystemBarUtils.setFullScreen(this, true);
        }
        // Runs after super.onCreate, so the layout is set and the title bar bound by the time the
        // default status-bar color goes in.
        applyStatusBarDefaults();
    }

    @Override
    protected void onDestroy() {
        // Cancels both toast types and unregisters from ActivityStack before the framework
        // teardown.
        PrimaryToast.cancelCurrent();
        StyledToast.cancel();
        destroyed = true;
        ActivityStack.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The requestCode is ignored: whichever callback was set last receives the grant results, then
     * it is cleared so a later result cannot reach it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            PermissionManager.getInstance().onRequestPermissionsResult(grantResults, permissionCallback);
            permissionCallback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing destroyed here makes isHostInvalid false again once the activity is back in
        // front.
        destroyed = false;
        lastResumeTime = System.currentTimeMillis();
        resumed = true;
    }

    public int getEnterAnimForStart() {
        return R.anim.slide_in_right;
    }

    public int getExitAnimForStart() {
        return R.anim.slide_out_left;
    }

    public Integer getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * The animation override follows super.startActivity so that it applies to this launch.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (skipTransition) {
            overridePendingTransition(R.anim.slide_in_right_nomove, R.anim.slide_out_left);
            // Resetting here limits skipTransition to a single launch.
            skipTransition = false;
        }
        else {
            // Getters returning 0 fall back to slide_in_right and slide_out_left.
            int anim = getEnterAnimForStart();
            if (anim == 0) {
                anim = R.anim.slide_in_right;
            }
            int exitAnim = getExitAnimForStart();
            if (exitAnim == 0) {
                exitAnim = R.anim.slide_out_left;
            }
            overridePendingTransition(anim, exitAnim);
        }
    }

    public boolean isActivityDead() {
        // isDestroyed is only queried on API 17 and above; below that, only isFinishing counts.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    public void onTitleBackClick() {
        // Ignores a second tap while already finishing; the activity leaves AppManager here and
        // ActivityStack inside finish.
        if (isFinishing()) return;
        AppManager.getInstance().removeActivity(this);
        finish();
    }

    /**
     * Empty hook for the options-view click bound in initWidgets; subclasses override it.
     */
    protected void onTitleOptionsClick() {

    }

    protected boolean isStatusBarLightText() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean needsStatusBar() {
        return true;
    }

    protected boolean isStatusBarTextDark() {
        return true;
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * Uses the overridable light-text and dark-icon flags with a caller-chosen color and skips the
     * 0-and-white substitution done by applyStatusBarColorAndFlags.
     */
    protected void applyStatusBarColor(Integer color) {
        applyStatusBar(color, isStatusBarLightText(), isStatusBarTextDark());
    }

    public void setTitleBackTextRes(int id) {
        if (titleBackText != null) {
            titleBackText.setVisibility(View.VISIBLE);
            titleBackText.setText(getResources().getString(id));
        }
    }

    protected void applyStatusBarDefaults() {
        applyStatusBarColorAndFlags(getStatusBarColor(), isStatusBarLightText(), isStatusBarTextDark());
    }

    /**
     * color must be non-null because the comparisons unbox it. With the default getStatusBarColor
     * of Color.WHITE, the color_fcffffff resource is used instead.
     */
    public void applyStatusBarColorAndFlags(Integer color, boolean lightText, boolean darkIcon) {
        if (!needsStatusBar())
            return;
        int defaultColor = getResources().getColor(R.color.color_fcffffff);
        // 0 和白色都使用默认的状态栏颜色
        applyStatusBar(color != 0 && color != Color.WHITE ? color : defaultColor, lightText, darkIcon);
    }

    /**
     * INVISIBLE keeps the back views' space in the title bar, unlike setTitleBarLineVisible, which
     * uses GONE.
     */
    public void setTitleBackVisible(boolean visible) {
        if (titleBackText != null) {
            titleBackText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (titleBackIcon != null) {
            titleBackIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setTitleBackText(String back) {
        if (titleBackText != null) {
            titleBackText.setVisibility(View.VISIBLE);
            titleBackText.setText(back);
        }
    }

    public void setTitleBarLineVisible(boolean show) {
        if (titleBarLine != null) {
            titleBarLine.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleOptionsTextRes(int id) {
        if (titleOptions != null) {
            titleOptions.setVisibility(View.VISIBLE);
            String text = getResources().getString(id);
            titleOptions.setText(text);
        }
    }
    /**
     * Returns the literal text "null", not a null reference, unless a subclass overrides it.
     */
    protected String getPageName(){
        return "null";
    }
}
