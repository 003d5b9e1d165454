/*
 * Starts an endless shrink-and-grow pulse on a visible view, cancelling any scale animation
 * already on it first; null and non-visible views are left alone.
 */
package android.shadow.branch.reward;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 放大缩小
 * 脉冲 动画
 */
public class PulseAnimator {


    public static void pulse(View viewObject) {
        if (null == viewObject) {
            return;
        }
        if (View.VISIBLE != viewObject.getVisibility()) {
            // 不可见的不弄
            return;
        }
        Animation animation = viewObject.getAnimation();
        if (null != animation) {
            if (animation instanceof ScaleAnimation) {
                animation.cancel();
            }
        }
        // Scales both axes from 1 to 0.9 about the view's centre. With 400 ms per run and REVERSE
        // mode, one full shrink and return takes 800 ms, and the cycle repeats forever.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        viewObject.startAnimation(scaleAnimation);
    }
}
