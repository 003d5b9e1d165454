package com.dorvevex.sdk.v.c;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;

/**
 * Declares a media player contract in which nearly every control method may throw any Throwable,
 * so callers must catch broadly around each call. Nested single-method listener interfaces carry
 * prepared, completion, seek, buffering, size, error and info events. Each event receives the
 * player that raised it, which lets one listener serve several players.
 */
public interface Player {

    void setBufferingListener(OnBufferingUpdateListener listener);

    void setCompletionListener(OnCompletionListener listener);

    void setSeekCompleteListener(OnSeekCompleteListener listener);

    void setVideoSizeListener(OnVideoSizeChangedListener listener);

    void setPreparedListener(OnPreparedListener listener);

    void setErrorListener(OnErrorListener listener);

    void setInfoListener(OnInfoListener listener);

    void seekTo(long ms) throws Throwable;

    void prepare() throws Throwable;

    void setDataSource(FileDescriptor fd) throws Throwable;

    void setDataSource(String data) throws Throwable;

    /**
     * Marked deprecated, so code that calls it gets a compiler warning.
     */
    @Deprecated
    void setDataSourceRes(Context context,int resid) throws Throwable;

    void setLooping(boolean looping) throws Throwable;

    void setVolume(float left,float right) throws Throwable;

    void setSurface(Surface surface) throws Throwable;

    void setDisplay(SurfaceHolder sh) throws Throwable;

    void setScreenOnWhilePlaying(boolean screenOn) throws Throwable;

    void stop() throws Throwable;

    void pause() throws Throwable;

    /**
     * Positions and durations are longs, matching the long argument of seekTo.
     */
    long getCurrentPosition() throws Throwable;

    long getDuration() throws Throwable;

    void release() throws Throwable;

    void start() throws Throwable;



    interface OnCompletionListener {
        void onCompletion(Player mp);
    }

    interface OnErrorListener {
        /**
         * Return true when the error was handled, because BasePlayer hands this value back to its
         * subclass.
         */
        boolean onError(Player mp, int what, int extra);
    }

    interface OnInfoListener {
        /**
         * As with errors, the boolean result flows back through BasePlayer.dispatchInfo.
         */
        boolean onInfo(Player mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(Player mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(Player mp);
    }

    interface OnBufferingUpdateListener {
        /**
         * percent arrives unchanged from the subclass's notifyBufferingUpdate call.
         */
        void onBufferingUpdate(Player mp, int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(Player mp, int width, int height, int sarNum, int sarDen);
    }
}
