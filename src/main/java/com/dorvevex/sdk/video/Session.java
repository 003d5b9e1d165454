package com.dorvevex.sdk.video;

/**
 * 播放session，包含当前视频的参数
 * Session class that contains the current video's parameters
 */
public class Session {

    /**
     * 时长，单位毫秒
     * Duration, in milliseconds
     */
    public int duration;

    /**
     * 播放位置， 当前位置除以duration为播放百分比
     * Playback position, current position divided by duration is the playback percentage
     */
    public int position;

    /**
     * 播放进度比例 0-100
     * Playback progress ratio 0-100
     */
    private int cachedPercent = -1;

    /**
     * Computed on the first call and cached; later changes to position or duration do not update
     * it. A zero duration or zero position gives 0.
     */
    public int percent() {
        if (cachedPercent != -1) {
            return cachedPercent;
        }
        if (duration == 0 || position == 0) {
            cachedPercent = 0;
        } else {
            // Integer division truncates, e.g. 15000 of 60000 ms gives 25; a position beyond the
            // duration is capped at 100.
            cachedPercent = (position * 100) / duration;
            cachedPercent = Math.min(cachedPercent, 100);
        }
        return cachedPercent;
    }

    /**
     * 播放状态
     * Playback state
     */
    public int playState;

    /**
     * 声音开关状态
     * Sound on/off state
     */
    public boolean muted;

    public int endState = 1;

    public int startState = 1;

    public int startPosition;

    public int watchedTime;

    public int countdown;

    public int bufferedPosition;

    /**
     * The draw-video feed's play report: where the play began, whether it played the first and the
     * last frame, and its play type.
     */
    public int beginTime;
    public int playFirstFrame;
    public int playLastFrame;
    public int playType;
}
