/*
 * Covers a web page with a white background and a centered loading image while it loads. show
 * inflates a fresh loading view and fades it in; hide fades it partway out and then removes it.
 * Flags set from the animation callbacks make repeat calls return early and let a later show
 * cancel the removal at the end of a running hide.
 */
package com.lannonex.assassin.module.web.transition;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gx.easttv.core.common.utils.log.LogUtils2;
import com.renveza.common.base.view.FrameLayoutWrapper;
import com.lannonex.assassin.R;

/**
 * 用于网页过程中，页面切换的 Loading 动画
 * {@link BaseViewAnimation}
 */
public class WebTransitionProgressFrameLayout extends FrameLayoutWrapper {
	protected View progressView;
	private AlphaTransition showAnimation;
	private AlphaTransition hideAnimation;
	/**
	 * True only while the fade-in runs; an immediate show never sets it.
	 */
	private boolean showing = false;
	/**
	 * True from the start of the fade-out until it ends, is cancelled, or a show clears it.
	 */
	private boolean hiding = false;
	private boolean hasShowTask = false;

	public WebTransitionProgressFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public WebTransitionProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public WebTransitionProgressFrameLayout(Context context) {
		this(context, null);
	}

	public WebTransitionProgressFrameLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void initViews() {
		// Show fades from alpha 0.2 to 1.0 in 300 ms; hide goes from 1.0 to 0.5, and the view is
		// then removed rather than faded out fully.
		AlphaTransition.Config config = new AlphaTransition.Config()
				.setDuration(300)
				.setValues(new float[] {
						0.2f,
						1.0f
				});
		showAnimation = new AlphaTransition(config);

		AlphaTransition.Config hideConfig = new AlphaTransition.Config()
				.setDuration(300)
				.setValues(new float[] {
						1.0f,
						0.5f
				});
		hideAnimation = new AlphaTransition(hideConfig);
		// Hidden until the first show.
		setVisibility(GONE);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	private void removeProgressView() {
		try {
			// Dropping the reference and all children leaves the layout empty and gone, ready for
			// addProgressView to inflate a new view.
			progressView = null;
			setVisibility(GONE);
			removeAllViewsInLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addProgressView() {
		// Removes any previous loading view first, so repeated shows never stack two of them.
		removeProgressView();
		setVisibility(VISIBLE);
		setBackgroundColor(Color.WHITE);
		progressView = LayoutInflater.from(getContext()).inflate(R.layout.layout_web_load, null);
		View ivWebLoad = progressView.findViewById(R.id.ivWebLoad);
		ivWebLoad.setBackgroundResource(R.drawable.web_load);
		// The frame animation starts only if the drawable resource is an AnimationDrawable;
		// otherwise the image stays static.
		if (ivWebLoad.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable)ivWebLoad.getBackground();
			if (animationDrawable != null) {
				if (!animationDrawable.isRunning())
					animationDrawable.start();
			}
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		addView(progressView, layoutParams);
	}

	public void showOrHide(boolean show, boolean immediately, String obj) {
		if (show)
			show(immediately);
		else
			hide(immediately);
	}

	/**
	 *
	 * @param immediately 是否立即显示,为true时不播放渐显动画
	 */
	public void show(boolean immediately) {
		if (showing) {
			return;
		}
		LogUtils2.e("WebTransitionProgressFrameLayout>>show");
		// Clearing this makes a fade-out that is already running skip its removal when it ends, so
		// the new overlay survives.
		hiding = false;
		// Runs before the immediate check, so an immediate show still rebuilds the view, just
		// without the fade.
		addProgressView();
		if (immediately) {
			return;
		}
		showAnimation.setListener(new BaseViewAnimation.AnimationListener() {
			@Override
			public void onAnimationStart2(Animator animation) {
				showing = true;
			}

			@Override
			public void onAnimationRepeat2(Animator animation) {

			}

			@Override
			public void onAnimationEnd2(Animator animation) {
				showing = false;
			}

			@Override
			public void onAnimationCancel2(Animator animation) {
				showing = false;
			}
		});
		// Plays on the whole layout, so the white background fades in together with the loading
		// image.
		showAnimation.play(this);
	}

	public void hide(boolean immediately) {
		// A fade-out already under way is left to finish, even when an immediate hide is
		// requested.
		if (hiding) {
			return;
		}

		if (immediately) {
			hideImmediately();
			return;
		}

		LogUtils2.e("WebTransitionProgressFrameLayout>>hide");
		hideAnimation.setListener(new BaseViewAnimation.AnimationListener() {
			@Override
			public void onAnimationStart2(Animator animation) {
				hiding = true;
			}

			@Override
			public void onAnimationRepeat2(Animator animation) {

			}

			@Override
			public void onAnimationEnd2(Animator animation) {
				// Removes the view only if no show has arrived in the meantime.
				if (hiding) {
					hideImmediately();
				}
			}

			@Override
			public void onAnimationCancel2(Animator animation) {
				hiding = false;
			}
		});
		hideAnimation.play(this);
	}

	private void hideImmediately() {
		LogUtils2.e("WebTransitionProgressFrameLayout>>hideDirect");
		hiding = false;
		removeProgressView();
	}

	public void setHasShowTask(boolean hasShowTask) {
		this.hasShowTask = hasShowTask;
	}
}
