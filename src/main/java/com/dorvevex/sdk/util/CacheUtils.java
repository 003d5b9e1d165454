package com.dorvevex.sdk.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.dorvevex.sdk.VideoPlayer;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.newvideo.cache.HttpProxyCacheServer;
import com.dorvevex.sdk.v.AppContext;

/**
 * The video player and the network checks of the video cache.
 */
public class CacheUtils {
    private static final String CACHE_PREFIX = "cache:";

    public static VideoPlayer createPlayer(Context context) {
        return new SystemVideoPlayer(context);
    }

    public static boolean isMobile() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AdManager.getInstance().getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Videos are preloaded only off mobile data.
     */
    public static boolean shouldSkipPreload() {
        return isMobile();
    }

    /**
     * A VideoPlayer on the platform's VideoView. A "cache:" URI plays the cached copy of its URL
     * when the video cache holds one, else the URL itself.
     */
    static class SystemVideoPlayer implements VideoPlayer {
        private final VideoView view;
        private MediaPlayer mediaPlayer;
        private int status = STATE_IDLE;
        private float volume = 1f;

        SystemVideoPlayer(Context context) {
            view = new VideoView(context);
        }

        @Override
        public void pause() {
            view.pause();
            status = STATE_PAUSED;
        }

        @Override
        public void setVolume(float leftVolume, float rightVolume) {
            volume = leftVolume;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setVolume(leftVolume, rightVolume);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void seekTo(int position) {
            view.seekTo(position);
        }

        @Override
        public View getPlayerView() {
            return view;
        }

        @Override
        public void release() {
            view.stopPlayback();
            status = STATE_IDLE;
        }

        @Override
        public boolean isPlaying() {
            return status == STATE_PLAYING;
        }

        @Override
        public int getCurrentPosition() {
            return view.getCurrentPosition();
        }

        @Override
        public int getCurrentStatus() {
            return status;
        }

        @Override
        public int getDuration() {
            return view.getDuration();
        }

        @Override
        public void setKeepScreenOn(boolean keep) {
            view.setKeepScreenOn(keep);
        }

        @Override
        public void setOnCompletionListener(final OnCompletionListener listener) {
            view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    status = STATE_COMPLETED;
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });
        }

        @Override
        public void setOnErrorListener(final OnErrorListener listener) {
            view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    status = STATE_ERROR;
                    return listener != null && listener.onError(what, extra);
                }
            });
        }

        @Override
        public void setOnInfoListener(final OnInfoListener listener) {
            view.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return listener != null && listener.onInfo(what, extra);
                }
            });
        }

        @Override
        public void setOnPreparedListener(final OnPreparedListener listener) {
            view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer = mp;
                    if (status == STATE_PREPARING) {
                        status = STATE_PREPARED;
                    }
                    setVolume(volume, volume);
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            });
        }

        @Override
        public void setVideoURI(Uri uri) {
            String url = uri == null ? null : uri.toString();
            if (url != null && url.startsWith(CACHE_PREFIX)) {
                url = url.substring(CACHE_PREFIX.length());
                if (AppContext.getContext() != null) {
                    HttpProxyCacheServer cache = AppContext.getProxyServer();
                    if (cache.isCached(url)) {
                        url = Uri.fromFile(cache.cacheFile(url)).toString();
                    }
                }
            }
            status = STATE_PREPARING;
            view.setVideoURI(url == null ? null : Uri.parse(url));
        }

        @Override
        public void start() {
            view.start();
            status = STATE_PLAYING;
        }
    }
}
