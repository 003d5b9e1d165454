/*
 * A configurable AppCompatDialog base whose setters record each window option in a field; several
 * also apply it to the window immediately, while width and height are only stored and written in
 * show(). Construction fetches the window, removes the title feature and installs a
 * GradientDrawable background built from the color and four corner radii. Every color or radius
 * change rebuilds that drawable. Gravity picks a default window animation unless an explicit
 * animation resource was set. show() returns without showing for a non-Activity context, an
 * Activity that is null or finishing, or a dialog that is already showing.
 */
package com.lannonex.assassin.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lannonex.assassin.R;

import app.util.ActivityUtils;

/**
 * 自定义Dialog
 *
 */
public class TheDialog extends AppCompatDialog {
    /** window */
    private Window window;
    /** 宽 */
    private int width = -2;
    /** 高 */
    private int height = -2;
    /** 是否透明状态栏 */
    private boolean translucentStatus = false;
    /** 背景色 */
    private int backgroundColor = -1;
    /** 背景资源 */
    private int backgroundRes = -1;
    /** 背景Drawable */
    private Drawable background;
    /**
     * 圆角
     */
    private int topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;
    /** 边距 */
    private int paddingLeft = -1, paddingTop = -1, paddingRight = -1, paddingBottom = -1;
    /** 显示位置 */
    private int gravity = Gravity.CENTER;
    /** 背景变暗的程度 */
    private float dimAmount = 0.3f;
    /** 透明度，值在0~1，1为不透明，0为全透明 */
    private float alpha = 1;
    /** 弹出动画 */
    private int animationRes = -1;


    public TheDialog(@NonNull Context context) {
        super(context);
        // Field initializers have already run here, so the first applyBackground sees color -1 and
        // zero radii.
        initWindow();
    }

    public TheDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    public TheDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        window = getWindow();
        // Done in the constructor, before any content is set, because a window feature must be
        // requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        applyBackground();
    }

    private void applyBackground() {
        GradientDrawable dialogBgDrawable = new GradientDrawable();
        // The default -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        dialogBgDrawable.setColor(backgroundColor);
        // GradientDrawable takes eight values, an x and a y radius per corner clockwise from top
        // left, so each radius appears twice; setCornerRadius(12) gives eight 12s.
        dialogBgDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        background = dialogBgDrawable;
        // Replaces whatever setBackgroundDrawable or setBackgroundRes installed, so a later color
        // or radius change overrides those backgrounds.
        window.setBackgroundDrawable(background);
    }

    /**
     * 设置外边距
     */
    public TheDialog setPaddingValues(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        // Padding reaches the decor view only if no side is -1; otherwise the values are stored
        // but nothing changes, so setPadding(-1) has no visible effect.
        if (paddingLeft != -1 && paddingTop != -1 && paddingRight != -1 && paddingBottom != -1) {
            window.getDecorView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Drawable getBackgroundDrawable() {
        return background;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isTranslucentStatus() {
        return translucentStatus;
    }

    /**
     * 高度填满
     */
    public TheDialog setHeightMatchParent() {
        // -1 equals MATCH_PARENT; like every width and height setter, it takes effect at the next
        // show().
        height = -1;
        return this;
    }

    /**
     * 设置显示位置
     */
    public TheDialog setGravity(int gravity) {
        this.gravity = gravity;
        window.setGravity(gravity);
        // The gravity-based default animation is chosen only while no explicit animation (-1) is
        // set; an animation from setAnimation is kept.
        if (animationRes == -1) {
            applyAnimation(animationRes);
        }
        return this;
    }

    /**
     * 设置圆角
     * 圆角半径
     */
    public TheDialog setCornerRadius(int radius) {
        topLeftRadius = topRightRadius = bottomRightRadius = bottomLeftRadius = radius;
        applyBackground();
        return this;
    }

    /**
     * 分别设置四个圆角
     */
    public TheDialog setCornerRadii(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        applyBackground();
        return this;
    }


    /**
     * 设置背景色
     */
    public TheDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        applyBackground();
        return this;
    }

    /**
     * 设置背景资源
     */
    public TheDialog setBackgroundRes(int res) {
        this.backgroundRes = res;
        // Sets the window background straight from the resource without updating the background
        // field, and a later color or radius change replaces it.
        window.setBackgroundDrawableResource(res);
        return this;
    }



    /**
     * 宽度填满
     */
    public TheDialog setWidthMatchParent() {
        width = -1;
        return this;
    }

    /**
     * 设置背景变暗的程度
     */
    public TheDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        // The 0.3 field default is never written to the window by construction; only this call
        // sets the window's dim amount.
        window.setDimAmount(dimAmount);
        return this;
    }

    /**
     * 设置透明状态栏
     */
    public TheDialog setTranslucentStatus(boolean translucentStatus) {
        this.translucentStatus = translucentStatus;

        // Passing false only updates the field, so a flag added earlier stays on the window.
        if (translucentStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return this;
    }


    /**
     * 获取动画资源
     */
    public int getAnimation() {
        return animationRes;
    }

    /**
     * 设置动画
     */
    public void setAnimation(int animationRes) {
        // Setting the same resource again is ignored, so applyAnimation is not re-run.
        if (this.animationRes == animationRes) {
            return;
        }
        this.animationRes = animationRes;
        applyAnimation(this.animationRes);
    }

    public TheDialog applyAnimation(int animation) {
        // With -1 the animation follows the current gravity: BOTTOM and TOP get their matching
        // styles, while CENTER and any other gravity leave the window animation unchanged.
        if (animation == -1) {
            switch (gravity) {
                case Gravity.CENTER:
                    break;
                case Gravity.BOTTOM:
                    window.setWindowAnimations(R.style.MyDialogAnimationBottom);
                    break;
                case Gravity.TOP:
                    window.setWindowAnimations(R.style.MyDialogAnimationTop);
                    break;
            }
        } else {
            // A real resource is stored as the explicit animation, so later setGravity calls keep
            // it.
            this.animationRes = animation;
            window.setWindowAnimations(animationRes);
        }
        return this;
    }


    /**
     * 设置透明度
     */
    public TheDialog setAlpha(float alpha) {
        this.alpha = alpha;
        // Changes the window's current attribute object in place rather than passing a new one to
        // setAttributes.
        window.getAttributes().alpha = this.alpha;
        return this;
    }

    public TheDialog setBackgroundDrawable(Drawable background) {
        // This drawable stays until the next color or radius change rebuilds the GradientDrawable.
        this.background = background;
        window.setBackgroundDrawable(background);
        return this;
    }

    public TheDialog setPadding(int padding) {
        // Uses the same value on all four sides, so the -1 check in setPaddingValues applies to
        // all of them together.
        return setPaddingValues(padding, padding, padding, padding);
    }

    public TheDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public TheDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        // Both early exits return silently, with no error for the caller to see.
        if (ActivityUtils.isNonActivityContext(getContext()) || isShowing()) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        // -2 equals WRAP_CONTENT and also means not set here; after setWidthMatchParent alone,
        // only attr.width becomes -1 and the height keeps the window's current value.
        if (width != -2) {
            attr.width = width;
        }
        if (height != -2) {
            attr.height = height;
        }
        // Attributes are written back only when at least one size was chosen.
        if (width != -2 || height != -2) {
            window.setAttributes(attr);
        }

        super.show();
    }

}
