/*
 * Runs a 1.2-second alpha animation on a view and sets the view's final visibility at once, so it
 * ends hidden after fadeOut or shown after fadeIn; a null view is ignored.
 */
package com.lannonex.assassin.module.splash.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewFadeUtil {

    /**
     * View淡出
     *
     * @param view
     */
    public static void fadeOut(View view) {

        if (view == null) {
            return;
        }

        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(1200);
        view.startAnimation(alpha);
        view.setVisibility(View.INVISIBLE);
    }

    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }

        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(1200);
        view.startAnimation(alpha);
        view.setVisibility(View.VISIBLE);
    }
}
