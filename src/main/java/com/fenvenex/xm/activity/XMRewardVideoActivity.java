package com.fenvenex.xm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.TouchTracker;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.reward.RewardAd;
import com.fenvenex.xm.reward.RewardController;

/**
 * 激励视频
 */
public class XMRewardVideoActivity extends Activity {

  private static RewardAd pendingAd;

  private View contentView;
  private boolean paused;
  private RewardController rewardController;
  private boolean resumeOnReturn;
  private RewardAd ad;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    initController();
  }

  private void initView() {
    contentView = LayoutInflater.from(this).inflate(R.layout.xm_activity_incentive, null);
    setContentView(contentView);
  }

  /**
   * Without a pending ad the activity closes at once and rewardController stays null, which every
   * lifecycle method checks.
   */
  private void initController() {
    if (pendingAd == null) {
      finish();
      return;
    }
    ad = pendingAd;
    pendingAd = null;
    rewardController = new RewardController(this, contentView, ad);
    // If the controller asks to resume while the activity is paused, it is paused again instead,
    // so playback never restarts in the background.
    rewardController.setListener(new RewardController.Listener() {
      @Override
      public void onRequestResume() {
        if (paused) {
          rewardController.pause();
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resumes only if onPause left it playing or paused by the ad, and only if the video has not
    // finished.
    if (resumeOnReturn) {
      if (rewardController != null && !rewardController.isFinished()) {
        rewardController.resume();
      }
    }
    paused = false;
  }

  @Override
  public void onPause() {
    super.onPause();

    if (rewardController == null) {
      return;
    }
    if (rewardController.isPlaying()) {
      rewardController.pause();
      resumeOnReturn = true;
    } else if (rewardController.isPausedByAd()) {
      resumeOnReturn = true;
    } else {
      resumeOnReturn = false;
    }
    paused = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (rewardController != null) {
      rewardController.release();
    }
  }

  @Override
  public void onBackPressed() {
    // 禁用BackButton
  }

  /**
   * Same hand-off as the landing page: the slot is cleared after 3000 ms, and a late start
   * finishes without playing.
   */
  public static void launch(RewardAd rewardAd) {
    XMRewardVideoActivity.pendingAd = rewardAd;
    XMManager.getInstance().runOnMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        pendingAd = null;
      }
    }, 3000);
  }

  /**
   * Every press is stored on the ad item before children see it, with up set equal to down. Sizes
   * are those of the content view at that moment.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ad == null) {
      return super.dispatchTouchEvent(ev);
    } else {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        TouchTracker touchTracker = ad.getAdItem().getClickPosition();
        if (touchTracker == null) {
          touchTracker = new TouchTracker();
          ad.getAdItem().setClickPosition(touchTracker);
        }
        int downX = (int) ev.getX();
        int downY = (int) ev.getY();
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        touchTracker.setDownX(downX);
        touchTracker.setDownY(downY);
        touchTracker.setUpX(downX);
        touchTracker.setUpY(downY);
        touchTracker.setWidth(width);
        touchTracker.setHeight(height);
      }
      return super.dispatchTouchEvent(ev);
    }
  }
}
