/*
 * Runs view animations: a looping pulse that scales a view on both axes together until stop
 * cancels it, and a one-shot vertical slide into place. A helper holds at most one pulse, so a
 * second startPulse call while one is running is ignored until stop clears it.
 */
package com.fenvenex.xm.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationHelper {
    /**
     * Non-null only while a pulse is running; the null check in startPulse depends on this.
     */
    private AnimatorSet animatorSet;

    public void startPulse(View view) {
        // The default pulse grows to 106% and returns to normal size.
        startPulse(view, new float[]{1f, 1.06f, 1f}, new float[]{1f, 1.06f, 1f});
    }

    public void startPulse(final View view, float[] scaleX, float[] scaleY) {
        if (view != null && scaleX != null && scaleY != null) {
            if (this.animatorSet == null) {
                this.animatorSet = new AnimatorSet();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY);
                // End listeners snap the scale back to 1, so cancelling through stop leaves the
                // view at normal size rather than partway through a pulse.
                scaleXAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setScaleX(1.0f);
                    }
                });
                scaleYAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setScaleY(1.0f);
                    }
                });
                // Each pulse cycle lasts 800 ms and, with repeat count -1, repeats until stop.
                scaleXAnimator.setDuration(800);
                scaleYAnimator.setDuration(800);
                scaleXAnimator.setRepeatCount(-1);
                scaleXAnimator.setRepeatMode(1);
                scaleYAnimator.setRepeatCount(-1);
                scaleYAnimator.setRepeatMode(1);
                animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                animatorSet.start();
            }
        }
    }

    public void stop() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }

    public void slide(View target, boolean push) {
        if (target != null) {
            // The start offset comes from the view height. Pushing starts below by height + 40 px;
            // otherwise it starts above by height + 80 px, and both end at 0. Example: height 100
            // gives 140 or -180. An unmeasured view, with height 0, gives 40 or -80.
            float startValue = (float) target.getHeight();
            if (push) {
                startValue += 40.0f;
            } else {
                startValue = -startValue - 80.0f;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, new float[]{startValue, 0.0f});
            animator.setDuration(800);
            animator.start();
        }
    }
}
