/*
 * Starts an endless pulse on a visible view that scales it between 100% and 90% around its center.
 * Each leg lasts 400 ms, and the reverse repeat mode shrinks and then grows the view.
 */
package app.ui.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimationHelper {

	public static void startPulseAnimation(View parent){
		if (parent==null) {
			return;
		}

		if (parent.getVisibility()!=View.VISIBLE) {
			return;
		}
		// Cancels a scale animation already running, so a repeated call replaces the pulse rather
		// than stacking it; other animation types are not cancelled here.
		Animation animation = parent.getAnimation();
		if (animation!=null) {
			if (animation instanceof ScaleAnimation) {
				animation.cancel();
			}
		}
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(400);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		parent.startAnimation(scaleAnimation);
	}
}
