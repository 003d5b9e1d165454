/*
 * Keeps one shared loading dialog that shows an animated spinner over an Activity and later hides
 * it. The static show2 and dismiss methods go through a single lazily created instance, so the
 * dialog and animation fields are shared by every caller and only one spinner is tracked at a
 * time. A repeated show while the dialog is visible does nothing, and dismiss drops the dialog
 * reference so the next show builds a fresh one.
 */
package com.lannonex.assassin.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.ActivityUtils;
import com.lannonex.assassin.R;
import com.lannonex.assassin.util.WindowUtils;

/**
 * loading dialog
 */

public class LoadingDialog2 {
    private Dialog dialog;
    /**
     * Set only when the inflated spinner's background is a frame animation; it is stopped before
     * the dialog is dismissed.
     */
    private AnimationDrawable animation;

    private LoadingDialog2() {
    }

    /**
     * Shows the spinner with isSetDim true, unlike the instance method show(Context), which passes
     * false.
     */
    public static void show2(Context context) {
        getInstance().show(context, true);
    }

    private static LoadingDialog2 getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog2.class) {
                if (instance == null) {
                    instance = new LoadingDialog2();
                }
            }
        }
        return instance;
    }

    private static LoadingDialog2 instance;

    /**
     * If the owning context is no longer usable or its Activity is finishing, the reference is
     * dropped without calling dismiss on the dialog.
     */
    public void dismissDialog() {
        if (dialog == null) return;
        Context context = dialog.getContext();
        if (context == null || ActivityUtils.isContextInvalid(context)) {
            dialog = null;
            return;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null && activity.isFinishing()) {
            dialog = null;
            return;
        }
        if (dialog.isShowing()) {
            if (animation != null) {
                if (animation.isRunning()) {
                    animation.stop();
                }
            }
            dialog.dismiss();
        }
        animation = null;
        dialog = null;
    }

    public static void show2(Context context, boolean isSetDim) {
        getInstance().show(context, isSetDim);
    }

    public static void dismiss() {
        getInstance().dismissDialog();
    }

    public void show(Context context) {
        show(context, false);
    }

    public void show(Context context, boolean isSetDim) {
        if (context == null || ActivityUtils.isContextInvalid(context)) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null && activity.isFinishing()) {
            return;
        }
        // A dialog that exists but is no longer showing is replaced by a new one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Only an Activity context builds a dialog; any other context passes the checks above and
        // then shows nothing.
        if (context instanceof Activity) {
            dialog = new Dialog(context);
            dialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_def, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_loading);
            Drawable drawable = imageView.getBackground();
            dialog.setContentView(view);
            if (drawable instanceof AnimationDrawable) {
                animation = (AnimationDrawable) drawable;
                animation.start();
            }

            Window window = dialog.getWindow();
            if (isSetDim) {
                WindowUtils.setDim(window);
            }

            window.setWindowAnimations(R.style.alpha_in_out);//添加动画
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            WindowManager.LayoutParams lp = window.getAttributes();
            // Applied for both values of isSetDim.
            lp.dimAmount = 0.2f;
            window.setAttributes(lp);
            dialog.show();
        }
    }
}
