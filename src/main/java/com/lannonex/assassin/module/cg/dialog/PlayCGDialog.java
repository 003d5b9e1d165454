/*
 * A full-screen dialog that plays a video and appears once that video is ready. initView builds
 * the layout, adds a PlayVideoView and wires its prepared, completion and buffering events.
 * mVideoPrepared and mPendingShow tie loading to showing: showWhenReady either starts playback and
 * shows at once, or defers until onPrepared. Playback end, the skip button and dismiss reset both
 * flags and report closing through mCloseListener. Attach and detach bracket page tracking under
 * mPageId, and the back key does nothing.
 */
package com.lannonex.assassin.module.cg.dialog;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.web.contract.ValueCallback;
import com.lannonex.assassin.util.ScreenUtils;
import com.lannonex.assassin.util.WindowUtils;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.module.cg.view.PlayVideoView;
import com.xm.xmlog.XMLogAgent;

public class PlayCGDialog extends TheDialog {

	private ValueCallback mCloseListener;

	private PlayVideoView mVideoView; // 视频播放

	private ImageView mIgnoreView;

	/**
	 * Set by showWhenReady while the video is not ready, so that onPrepared shows the dialog. It
	 * is cleared on dismiss and on completion, so a later prepare does not reopen a closed dialog.
	 */
	private volatile boolean mPendingShow; // 等待显示
	private boolean mVideoPrepared; // 视频设置已就绪

	private MediaPlayer.OnBufferingUpdateListener mBufferingListener;
	private MediaPlayer.OnPreparedListener mPreparedListener;
	private MediaPlayer.OnCompletionListener mCompletionListener;

	public PlayCGDialog(@NonNull Context context) {
		super(context);
	}

	public PlayCGDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	public PlayCGDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setCloseListener(ValueCallback closeListener) {
		mCloseListener = closeListener;
	}

	@Override
	public void dismiss() {
		// Every dismiss, whether from the skip button, playback end or a caller, fires
		// mCloseListener with an empty string.
		super.dismiss();
		mVideoPrepared = false;
		// 取消准备展示
		mPendingShow = false;
		if (mCloseListener != null) {
			mCloseListener.onResult("");
		}
	}

	public void setBufferingListener(MediaPlayer.OnBufferingUpdateListener bufferingListener) {
		mBufferingListener = bufferingListener;
	}

	public void loadVideoPath(String videoPath) {
		// Does nothing until initView has created mVideoView, and the path is dropped rather than
		// queued. Clearing the flag makes showWhenReady wait for the new source's onPrepared.
		if (mVideoView != null) {
			mVideoPrepared = false;
			mVideoView.loadVideoPath(videoPath);
		}
	}

	public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
		mCompletionListener = completionListener;
	}

	public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
		mPreparedListener = preparedListener;
	}

	public void loadVideoAsset(AssetFileDescriptor assetFileDescriptor) {
		if (mVideoView != null) {
			mVideoPrepared = false;
			mVideoView.loadVideoAsset(assetFileDescriptor);
		}
	}

	public void seekVideo(int msec) {
		if (mVideoView != null) {
			mVideoPrepared = false;
			mVideoView.seekVideo(msec);
		}
	}

	public void initView() {
		setAnimation(R.style.CGDialogAnimation);
		setHeightMatchParent().setWidthMatchParent();
		View contentView = getLayoutInflater().inflate(R.layout.dialog_play_cg, null);
		FrameLayout videoContainer = contentView.findViewById(R.id.flCgContent);
		// Tapping anywhere on the content reapplies full-screen mode through WindowUtils.
		contentView.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				WindowUtils.setFullScreen(getWindow(), true);
			}
		});

		mVideoView = new PlayVideoView(getContext());
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The flag is set before any pending show and before the outer listener runs, so
				// isVideoPrepared already returns true inside that listener.
				mVideoPrepared = true;
				if (mPendingShow) {
					showDialog();
				}
				if (mPreparedListener != null) {
					mPreparedListener.onPrepared(mp);
				}
			}
		});

		// 监听视频播完
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// 取消准备展示
				mVideoPrepared = false;
				mPendingShow = false;
				dismiss();
			}
		});

		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (mBufferingListener != null) {
					mBufferingListener.onBufferingUpdate(mp, percent);
				}
			}
		});

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		// Index 0 places the video below any children the layout already put in that container.
		videoContainer.addView(mVideoView, 0, lp);

		mIgnoreView = contentView.findViewById(R.id.ivIgnoreVideo);
		mIgnoreView.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				// A tap while the dialog is not showing does nothing, so dismiss and the close
				// callback are not run again.
				if (!isShowing()) {
					return;
				}
				pauseVideo();
				dismiss();
			}
		});

		setContentView(contentView);

		WindowUtils.setFullScreen(getWindow(), true);
	}

	public boolean isVideoPrepared() {
		return mVideoPrepared;
	}

	/**
	 * 根据屏幕尺寸设置视频播放器大小
	 */
	public void resizeVideoView() {
		if (mVideoView != null) {
			// Both sides use the screen width, so the player is square, for example 1080 by 1080
			// on a 1080-pixel-wide display.
			int screenWidth = ScreenUtils.getDisplayInfo().getWidth();
			mVideoView.resizeVideo(screenWidth, screenWidth);
		}
	}


	public void showDialog() {
		if (mVideoView == null) {
			return;
		}
		// Playback starts before show, so the video is already running when the dialog appears.
		mVideoView.startVideo();
		Log.i("=====","=====showshowshow");
		show();

	}

	public void showWhenReady() {
		if (isVideoPrepared()) { // 视频是否准备好
			showDialog();
		} else {
			// 视频准备好后再弹出
			mPendingShow = true;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttachTime = System.currentTimeMillis();

		// Tracking runs only when setPageId supplied a non-blank id. The start here pairs with the
		// end in onDetachedFromWindow for each attach.
		if (!DeviceUtils.isBlankOrNull(mPageId)) {
			XMLogAgent.onPageStart(mPageId);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Pausing on detach stops playback whenever the window goes away, whatever path dismissed
		// it.
		pauseVideo();
		super.onDetachedFromWindow();

		if (!DeviceUtils.isBlankOrNull(mPageId)) {
			XMLogAgent.onPageEnd(mPageId);
		}
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	// 暂停视频
	public void pauseVideo() {
		if (mVideoView != null) {
			mVideoView.pauseVideo();
		}
	}

	private long mAttachTime;
	private String mPageId;
	public void setPageId(String pageId) {
		mPageId = pageId;
	}
}
