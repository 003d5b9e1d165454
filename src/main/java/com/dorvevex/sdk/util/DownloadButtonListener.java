package com.dorvevex.sdk.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Draws the eye to a download button: the view gently pulses (scales up and back) while it is
 * attached, and stops on pause or unbind.
 */
public class DownloadButtonListener {
    private ObjectAnimator pulse;

    public void attach(View view) {
        attach(view, false);
    }

    /**
     * With a countdown on screen the button pulses half as fast, so the two don't compete.
     */
    public void attach(View view, boolean countdown) {
        pause();
        if (view == null) {
            return;
        }
        pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f, 1f));
        pulse.setDuration(countdown ? 2000 : 1000);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public void bind(View view) {
        attach(view, false);
    }

    public void unbind() {
        pause();
    }

    public void pause() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
    }
}
