/*
 * Abstraction over a video player view. A caller sets a URI and listeners, then starts, pauses,
 * seeks and releases it, and reads the position, the duration and a status taken from the STATE_
 * constants.
 */
package com.dorvevex.sdk;

import android.net.Uri;
import android.view.View;

public interface VideoPlayer {
    /**
     * Status codes run from -2 unknown and -1 error through idle 0, preparing 1 and prepared 2 to
     * playing 3, paused 4 and completed 5.
     */
    int STATE_UNKNOWN = -2;
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_COMPLETED = 5;
    // Info codes for buffering
    int INFO_BUFFERING_START = 701;
    /**
     * 701 and 702 match android.media.MediaPlayer's buffering start and end info codes, so they
     * arrive through OnInfoListener.onInfo as its what argument.
     */
    int INFO_BUFFERING_END = 702;

    void pause();

    void setVolume(float leftVolume, float rightVolume);

    void seekTo(int position);

    View getPlayerView();

    void release();

    boolean isPlaying();

    int getCurrentPosition();

    /**
     * Returns one of the STATE_ values above.
     */
    int getCurrentStatus();

    int getDuration();

    void setKeepScreenOn(boolean keep);

    void setOnCompletionListener(OnCompletionListener onCompletionListener);

    void setOnErrorListener(OnErrorListener onErrorListener);

    void setOnInfoListener(OnInfoListener onInfoListener);

    void setOnPreparedListener(OnPreparedListener preparedListener);

    void setVideoURI(Uri uri);

    void start();

    interface OnStateListener {
        void onStateChanged();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int videoWidth, int videoHeight, int sar_num, int sar_den);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnErrorListener {
        /**
         * onError and onInfo return a boolean, mirroring MediaPlayer's listener signatures, where
         * true means the event was handled.
         */
        boolean onError(int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }
}
