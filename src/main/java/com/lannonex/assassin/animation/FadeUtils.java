/*
 * Fades a view in or out over 1200 ms with an alpha animation, ignoring null views.
 */
package com.lannonex.assassin.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class FadeUtils {

    public static void fadeOut(View view) {
        if (view == null) return;

        // Visibility is set right after the animation starts rather than when it ends, so the
        // view's lasting state changes at once.
        AlphaAnimation fadeout = new AlphaAnimation(1.0f, 0);
        fadeout.setDuration(1200);
        view.startAnimation(fadeout);
        view.setVisibility(View.INVISIBLE);
    }

    public static void fadeIn(View view) {
        if (view == null) return;

        AlphaAnimation fadeout = new AlphaAnimation(0.0f, 1.0f);
        fadeout.setDuration(1200);
        view.startAnimation(fadeout);
        view.setVisibility(View.VISIBLE);
    }
}
