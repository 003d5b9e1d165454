package com.dorvevex.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.video.AdSession;
import com.dorvevex.sdk.video.VideoController;
import com.xyz.sdk.e.core.R;

/**
 * 激励视频: plays the reward video of the session handed over by launch, with its cover, tail
 * and close dialog (VideoController). Back is blocked.
 */
public class XMRewardVideoActivity extends Activity {
    private static AdSession pendingSession;
    private View contentView;
    private boolean paused;
    private VideoController controller;
    private boolean resumeOnReturn;
    private AdSession session;

    /**
     * The session is taken by the next onCreate; it is dropped after 3000 ms, so a late start
     * finishes without playing.
     */
    public static void launch(AdSession adSession) {
        pendingSession = adSession;
        AdManager.getInstance().runDelayed(new Runnable() {
            @Override
            public void run() {
                pendingSession = null;
            }
        }, 3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.xm_activity_incentive, null);
        setContentView(contentView);
        if (pendingSession == null) {
            finish();
            return;
        }
        session = pendingSession;
        pendingSession = null;
        controller = new VideoController(this, contentView, session);
        controller.setPlaybackCallback(new VideoController.VideoStateListener() {
            @Override
            public void onLandingFinished() {
                // prepared while in the background: stay paused until the user returns
                if (paused) {
                    controller.pausePlayback();
                    resumeOnReturn = true;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeOnReturn && controller != null && !controller.isExitDialogShowing()) {
            controller.resumePlayback();
        }
        resumeOnReturn = false;
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (controller == null) {
            return;
        }
        if (controller.isPlaybackActive()) {
            controller.pausePlayback();
            resumeOnReturn = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.stopPlayback();
        }
    }

    @Override
    public void onBackPressed() {
        // 禁用BackButton
    }

    /**
     * Each press is kept on the ad as its touch info (up equal to down), with the screen's size.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (session != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            AbstractDownloadTask ad = session.getAd();
            ClickInfo info = ad.getTouchInfo();
            if (info == null) {
                info = new ClickInfo();
                ad.setTouchInfo(info);
            }
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            info.setDownX(x);
            info.setDownY(y);
            info.setUpX(x);
            info.setUpY(y);
            info.setWidth(contentView.getWidth());
            info.setHeight(contentView.getHeight());
        }
        return super.dispatchTouchEvent(ev);
    }
}
