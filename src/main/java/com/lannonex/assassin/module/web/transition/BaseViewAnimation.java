/*
 * Plays property animations on a view through one shared AnimatorSet: subclasses add animators in
 * animateView, and this base then applies duration, interpolator, delay and listener before
 * starting. The setters return this for chaining and take effect on the next play.
 */
package com.lannonex.assassin.module.web.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.gx.easttv.core.common.utils.lang.TimestampUtils;
import com.lannonex.assassin.util.AppUtils;

import java.util.ArrayList;

public abstract class BaseViewAnimation {
	protected long                duration    = 500L;
	/**
	 * One set per instance, reused by every play, so subclasses add their animators to it rather
	 * than building a new one.
	 */
	protected AnimatorSet         animatorSet = new AnimatorSet();
	private   Interpolator        interpolator;
	private   long                startDelay;
	private   AnimationListener   listener;

	protected void playAnimation(View targetView) {
		// Restores default alpha, scale, translation and rotation first, so a replay starts from
		// the same state wherever the previous run left the view.
		resetView(targetView);
		// Runs before the settings below, so an interpolator that a subclass sets inside
		// animateView still applies to this play.
		animateView(targetView);
		animatorSet.setDuration(duration);
		if (interpolator != null) {
			animatorSet.setInterpolator(interpolator);
		}
		// A zero or negative delay is skipped, leaving the set's current delay untouched.
		if (startDelay > 0) {
			animatorSet.setStartDelay(startDelay);
		}
		if (listener != null) {
			// Each lifecycle event is forwarded to the listener field as it stands when the event
			// fires.
			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					listener.onAnimationStart2(animation);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					listener.onAnimationEnd2(animation);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					listener.onAnimationCancel2(animation);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					listener.onAnimationRepeat2(animation);
				}
			});
		}
		animatorSet.start();
	}

	public static void resetView(View targetView) {
		targetView.setAlpha(1);
		targetView.setScaleX(1);
		targetView.setScaleY(1);
		targetView.setTranslationX(0);
		targetView.setTranslationY(0);
		targetView.setRotation(0);
		targetView.setRotationY(0);
		targetView.setRotationX(0);
	}

	public BaseViewAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public BaseViewAnimation setStartDelay(long startDelay) {
		this.startDelay = startDelay;
		return this;
	}

	public BaseViewAnimation setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public BaseViewAnimation setListener(AnimationListener listener) {
		this.listener = listener;
		return this;
	}

	public void play(View view) {
		playAnimation(view);
	}

	public float[] parseFloatArray(ArrayList<String> list, float[] defaultValue) {
		// When AppUtils.isEmpty rejects the list the default is returned; each element is turned
		// into text first, so a null entry is parsed as the string "null".
		if (AppUtils.isEmpty(list)) {
			return defaultValue;
		}

		float[] result = new float[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = TimestampUtils.parseFloat("" + list.get(i));
		}
		if (AppUtils.isNull(result)) {
			return defaultValue;
		}
		return result;
	}

	public abstract void animateView(View targetView);

	public interface AnimationListener {
		void onAnimationStart2(Animator animation);

		void onAnimationRepeat2(Animator animation);

		void onAnimationEnd2(Animator animation);

		void onAnimationCancel2(Animator animation);
	}
}
