package com.lannonex.assassin.module.splash.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lannonex.assassin.R;
import com.lannonex.assassin.module.cg.view.PlayVideoView;

/**
 * The splash's intro video (R.raw.cg).
 */
public class SplashVideoLayout extends FrameLayout {

    private PlayVideoView videoView;
    private boolean finished;

    public SplashVideoLayout(Context context) {
        super(context);
    }

    public SplashVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(final MediaPlayer.OnCompletionListener listener) {
        finished = false;
        videoView = new PlayVideoView(getContext());
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finished = true;
                videoView.releasePlayer();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        videoView.setVideoResource(R.raw.cg);
        videoView.startVideo();
    }

    public boolean isVideoFinished() {
        return videoView == null || finished;
    }
}
