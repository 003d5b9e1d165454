package com.lannonex.assassin.module.cg.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * Plays one CG video on a surface. A source that can't be opened counts as played through: the
 * completion listener runs, so the dialog showing it can go on.
 */
public class PlayVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private boolean prepared;
    private boolean startWhenPrepared;

    public PlayVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    /** A raw resource of this app, e.g. R.raw.cg. */
    public void setVideoResource(int rawId) {
        loadVideoPath("android.resource://" + getContext().getPackageName() + "/" + rawId);
    }

    public void loadVideoPath(String path) {
        MediaPlayer mp = newPlayer();
        try {
            mp.setDataSource(getContext(), Uri.parse(path));
            mp.prepareAsync();
        } catch (Exception e) {
            failed();
        }
    }

    public void loadVideoAsset(AssetFileDescriptor fd) {
        MediaPlayer mp = newPlayer();
        try {
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mp.prepareAsync();
        } catch (Exception e) {
            failed();
        }
    }

    private MediaPlayer newPlayer() {
        releasePlayer();
        prepared = false;
        player = new MediaPlayer();
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                failed();
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        return player;
    }

    private void failed() {
        MediaPlayer mp = player;
        releasePlayer();
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    public void startVideo() {
        startWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    public void startPlay() {
        startVideo();
    }

    public void pauseVideo() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekVideo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    public void resizeVideo(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
