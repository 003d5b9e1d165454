/*
 * Plays one cached video inside an inflated layout and reports playback events through an
 * AdSession. setData must run before the view is attached. Attaching calls startPlay, which builds
 * a new VideoPlayer through CacheUtils, makes this view its prepared, completion, error and info
 * listener, and plays a "cache:" URI; detaching releases the player. After onPrepared, a tick
 * repeats every second on a shared main-thread Handler: it adds to the effective play time,
 * reports a tick event, and reports the start and quartile milestones. Losing window focus pauses
 * playback and regaining it resumes; each completion reports summary events and starts the video
 * again.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.VideoPlayer;
import com.dorvevex.sdk.util.CacheUtils;
import com.dorvevex.sdk.video.AdSession;
import com.dorvevex.sdk.video.Session;
import com.dorvevex.sdk.video.VideoEvent;
import com.xyz.sdk.e.core.R;

public class HZDrawVideoPlayView extends LinearLayout implements VideoPlayer.OnPreparedListener, VideoPlayer.OnCompletionListener, VideoPlayer.OnErrorListener,
		VideoPlayer.OnInfoListener {

	private static final String CACHE_PREFIX = "cache:";
	private static final int DEFAULT_TIMEOUT = 2400000;
	private VideoPlayer player;
	private String videoUrl;
	/**
	 * Updated only by the tick, so the pause, completion and error events report the position from
	 * the most recent tick.
	 */
	private int currentPosition;
	private FrameLayout container;

	private boolean volumeOn;

	private Context context;
	private ImageView startIcon;
	private AdSession reporter;
	/**
	 * Grows by 1000 on each tick, so it counts seconds of timer activity in milliseconds, not the
	 * player's position.
	 */
	private long effectivePlayTime = 0;
	/**
	 * The first play counts as 1, and each replay adds one.
	 */
	private int loopTimes = 1;
	/**
	 * Index of the next milestone to report, from 0 to 4. Neither replay nor resetPlayState resets
	 * it, so each milestone is reported once per instance.
	 */
	private int quartileIndex = 0;
	/**
	 * Handler is static and shared; removeTimers clears only the callbacks posted with this
	 * instance as token.
	 */
	private static long lastEventTime;

	private VideoPlayer.OnErrorListener errorListener;
	private VideoPlayer.OnInfoListener infoListener;
	private VideoPlayer.OnPreparedListener preparedListener;
	/**
	 * Bound to the main looper, so the tick runnable reads the player and updates fields on the UI
	 * thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());


	public HZDrawVideoPlayView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HZDrawVideoPlayView(Context context) {
		super(context);
		initViews(context);
	}

	public HZDrawVideoPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}


	private void setupPlayer() {
	}

	private void removeTimers() {
		mainHandler.removeCallbacksAndMessages(this);
	}

	/**
	 * Restarts the same player after completion. The tick chain is started again here because
	 * onCompletion removed it.
	 */
	private void replay() {
		loopTimes++;
		player.start();
		startProgressTimer();
		setKeepScreenOnWhenPlay(true);

		// This restart event uses playType 3, while the summary events that onCompletion sends
		// just before it use playType 1.
		VideoEvent event = new VideoEvent("11", player.getDuration(), 0, 3, volumeOn);
		Session session = event.data;
		session.beginTime = 0;
		session.playFirstFrame = 1;
		session.playType = 3;
		reporter.dispatch(event);
	}

	private void startProgressTimer() {
		// Clearing first keeps at most one tick chain per instance, since onPrepared, resume,
		// replay and the end of buffering can each start it.
		removeTimers();
		mainHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				effectivePlayTime += 1000;
				// The runnable reposts itself before doing its work, with this view as the token,
				// so the next tick is due one second later and removeTimers can cancel it.
				mainHandler.postAtTime(this, HZDrawVideoPlayView.this, SystemClock.uptimeMillis() + 1000);
				int totalDuration = player.getDuration();
				currentPosition = player.getCurrentPosition();
				VideoEvent event = new VideoEvent("tick", totalDuration, currentPosition, 3, volumeOn);
				reporter.dispatch(event);

				// progress thresholds at start, 25%, 50% and 75% of the duration
				float[] positions = {0f, 0.25f, 0.5f, 0.75f};
				String[] quartile = {"3", "4", "5", "6"};
				// Nothing is reported until the position is positive, so the 0% milestone fires on
				// the first tick past 0. At most one milestone fires per tick: with duration
				// 20000, position 12000 and index 1, "4" (25%) fires now and "5" (50%) fires on
				// the next tick.
				if (currentPosition > 0) {
					if (quartileIndex < 4) {
						if (currentPosition >= positions[quartileIndex] * totalDuration) {
							event = new VideoEvent(quartile[quartileIndex], totalDuration, currentPosition, 3, volumeOn);
							reporter.dispatch(event);
							quartileIndex++;
						}
					}
				}
			}
		}, this, SystemClock.uptimeMillis() + 1000);
	}


	private void setKeepScreenOnWhenPlay(boolean keepScreenOnWhenPlay) {
		// Does nothing before a player exists.
		if (player != null) {
			player.setKeepScreenOn(keepScreenOnWhenPlay);
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public int getDuration() {
		if (player != null) {
			return player.getDuration();
		}
		return 0;
	}

	public long getEffectivePlayTime() {
		return effectivePlayTime;
	}

	public int getLoopTimes() {
		return loopTimes;
	}

	/**
	 * Leaves quartileIndex and currentPosition unchanged.
	 */
	public void resetPlayState() {
		effectivePlayTime = 0;
		loopTimes = 1;
	}

	/**
	 * Restarts the existing player and the tick chain without reporting an event. Does nothing
	 * before startPlay has created a player.
	 */
	public void resume() {
		if (player != null) {
			player.start();

			startIcon.setVisibility(GONE);
			startProgressTimer();
			setKeepScreenOnWhenPlay(true);
		}
	}

	public void startPlay() {
		// With a null or empty URL nothing happens, which is why setData must be called before the
		// view is attached.
		if (TextUtils.isEmpty(videoUrl))
			return;

		// The old player's view is removed and the old player is released, so each call starts a
		// new player.
		container.removeAllViews();
		if (player != null) {
			player.release();
		}
		player = CacheUtils.createPlayer(context);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.addView(player.getPlayerView(), params);
		// The URL is given to the player with the cache: prefix in front of it.
		Uri uri = Uri.parse(CACHE_PREFIX + videoUrl);
		player.setVideoURI(uri);
		player.start();
		setupPlayer();
		setKeepScreenOnWhenPlay(true);
		// Every startPlay sends a tick at position 0, before any prepared event.
		VideoEvent event = new VideoEvent("tick", player.getDuration(), 0, 3, volumeOn);
		reporter.dispatch(event);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the player; a later reattach builds a new one through startPlay.
		stop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Status 4 is the paused state that pause leaves; player is null before startPlay
		// succeeds.
		if (hasWindowFocus && player != null && player.getCurrentStatus() == 4) {
			resume();
		} else if (!hasWindowFocus) {
			pause();
		}
	}

	public void setOnErrorListener(VideoPlayer.OnErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setOnInfoListener(VideoPlayer.OnInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	public void setOnPreparedListener(VideoPlayer.OnPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public boolean isError() {
		return player != null && player.getCurrentStatus() == -1;
	}

	public boolean isPlaying() {
		return player != null && player.getCurrentStatus() == 4;
	}

	public boolean isPlaybackReady() {
		// Asks the player's own isPlaying, unlike isPlaying above, which compares the status code.
		return player != null && player.isPlaying();
	}

	public void pause() {
		if (player != null) {
			// Shows the start icon, stops the tick chain, and reports events using the position
			// from the last tick.
			startIcon.setVisibility(VISIBLE);
			player.pause();
			removeTimers();
			setKeepScreenOnWhenPlay(false);

			pauseEvent();
		}
	}

	/**
	 * Sends "8" and then a summary "0" with playFirstFrame 1, playLastFrame 0 and playType 1.
	 * onCompletion sends the same summary but with playLastFrame 1.
	 */
	private void pauseEvent() {
		int totalDuration = getDuration();
		VideoEvent event = new VideoEvent("8", totalDuration, currentPosition, 4, volumeOn);
		reporter.dispatch(event);

		event = new VideoEvent("0", totalDuration, currentPosition, 4, volumeOn);
		event.data.playFirstFrame = 1;
		event.data.playLastFrame = 0;
		event.data.playType = 1;
		reporter.dispatch(event);
	}

	public void stop() {
		if (player != null) {
			// Releases the player and hides the start icon without reporting any event.
			player.release();
			startIcon.setVisibility(GONE);
			removeTimers();
			setKeepScreenOnWhenPlay(false);
		}
	}


	private void initViews(Context context) {
		this.context = context;
		inflate(context, R.layout.xm_douyin_videoplayview, this);
		container = findViewById(R.id.layout_video_container);
		startIcon = findViewById(R.id.iv_start);

		// The music-stream volume is read only once, here, so events keep reporting this state
		// even if the volume changes later.
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audio != null) {
			volumeOn = audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
		}
	}

	@Override
	public void onPrepared() {
		// The tick chain starts only once the player is prepared, and the first tick comes one
		// second later.
		startProgressTimer();
		if (preparedListener != null) {
			preparedListener.onPrepared();
		}
		VideoEvent event = new VideoEvent("1", player.getDuration(), 0, 2, volumeOn);
		// Of all the events, only the prepared event carries the view's current size in pixels.
		event.size = new ClickInfo();
		event.size.setWidth(getWidth());
		event.size.setHeight(getHeight());
		reporter.dispatch(event);
	}

	@Override
	public void onCompletion() {
		removeTimers();
		VideoEvent event = new VideoEvent("7", player.getDuration(), currentPosition, 6, volumeOn);
		reporter.dispatch(event);

		// This summary event is reported before the replay.
		event = new VideoEvent("0", player.getDuration(), currentPosition, 6, volumeOn);
		event.data.playFirstFrame = 1;
		event.data.playLastFrame = 1;
		event.data.playType = 1;
		reporter.dispatch(event);

		// Every completion calls replay, so playback loops until the view is paused, detached or
		// the player fails.
		replay();
	}

	@Override
	public boolean onError(int what, int extra) {
		removeTimers();
		if (errorListener != null) {
			errorListener.onError(what, extra);
		}
		VideoEvent event = new VideoEvent("33", player.getDuration(), currentPosition, 5, volumeOn);
		reporter.dispatch(event);
		// Always returns false; the value errorListener returns is ignored.
		return false;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
			case 702: // buffering end
				// The tick chain stops when buffering starts and restarts when it ends, so
				// effectivePlayTime does not grow while the video stalls.
				startProgressTimer();
				break;
			case 701: // buffering start
				removeTimers();
				break;
		}

		if (infoListener != null) {
			infoListener.onInfo(what, extra);
		}

		return false;
	}

	public void setData(String videoUrl, AdSession reporter) {
		// Only stores the values. Playback begins on the next attach or on a direct call to
		// startPlay.
		this.videoUrl = videoUrl;
		this.reporter = reporter;
	}
}
