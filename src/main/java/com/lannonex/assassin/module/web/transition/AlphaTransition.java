/*
 * Builds a fade on a view's alpha property from an optional Config and adds it to the inherited
 * animator set, so the base class plays it with the chosen duration.
 */
package com.lannonex.assassin.module.web.transition;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.gx.easttv.core.common.utils.log.LogUtils2;
import com.lannonex.assassin.util.AppUtils;

/**
 * 触发执行： {@link BaseViewAnimation#play(View)}
 */
public class AlphaTransition extends BaseViewAnimation {
	private Config     config;
	/**
	 * Default fade from fully transparent to opaque, used when the config gives no values.
	 */
	private float[]    alphaValues = new float[] { 0, 1 };
	private ObjectAnimator alphaAnimator;

	public AlphaTransition(Config config) {
		this.config = config;
		LogUtils2.e(config);
		if (AppUtils.isNull(config)) {
			duration = 300;
		} else {
			// Negative configured durations clamp to zero, so -50 becomes 0; a missing config
			// gives 300 ms.
			duration = Math.max(0, config.getDuration());
		}
	}

	/**
	 * 将透明度动画加入 animatorSet，
	 * 供 {@link BaseViewAnimation#playAnimation(View)} 执行播放
	 */
	@Override
	public void animateView(View target) {
		// Set on every call and applied by the base class after this method returns, so this
		// accelerating curve replaces any interpolator set earlier.
		setInterpolator(new AccelerateInterpolator());
		float[] values = alphaValues;
		if (!AppUtils.isNull(config) && !AppUtils.isNull(config.getValues())) {
			values = config.getValues();
		}

		if (alphaAnimator == null) {
			alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", values);
		} else {
			alphaAnimator.setTarget(target);
			alphaAnimator.setFloatValues(values);
		}
		animatorSet.playTogether(
				alphaAnimator
		);
	}

	public static class Config {
		private int duration;
		private float[] values;

		public Config setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		public Config setValues(float[] values) {
			this.values = values;
			return this;
		}

		public int getDuration() {
			return duration;
		}

		public float[] getValues() {
			return values;
		}
	}
}
