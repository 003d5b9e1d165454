/*
 * Drives a splash ad view with a one-second countdown on the main looper; ticking starts when the
 * view attaches to the window, and reaching zero ends the splash through the callback's onAdShow.
 * Clicking the ad, pressing skip or a download confirmation each stop or pause the ticking by
 * removing all pending handler messages. Touch-downs fill the entity's ClickInfo before a click is
 * handled. Instances come only from create, which sets the request options before the view is
 * built.
 */
package com.dorvevex.sdk.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.SplashAd2;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.download.DownloadConfirmCallback;
import com.dorvevex.sdk.view.EmptyView;
import com.dorvevex.sdk.view.XMSplashView;
import com.xyz.sdk.e.common.WeakHandler;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IQuickRepeatClickUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

public class SplashAdPresenter implements SplashAd2, WeakHandler.Callback {

  private Context context;
  private AbstractDownloadTask adEntity;
  /**
   * Seconds left, clamped to 1..5 at start; a click or skip sets it to 0.
   */
  private int countdown;
  /**
   * Delivers message 1 and the delayed runnables on the main thread, with this presenter's
   * handleMsg as its callback.
   */
  private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
  private XMSplashView splashView;

  private SplashAdCallback listener;

  private SplashAdPresenter(Context context, AbstractDownloadTask advEntity) {
    this.context = context;
    this.adEntity = advEntity;
    initView();
  }

  @Override
  public int getAdType() {
    return 0;
  }

  @Override
  public String getECPMLevel() {
    String extraInfo = adEntity.getEcpmLevel();
    return extraInfo;
  }

  /**
   * Each message 1 takes one second off. Example: starting from 3, the label shows 2 and then 1,
   * and the third tick reaches 0, fires onAdShow and clears the handler. A tick arriving when
   * countdown is already 0 takes it below zero and does nothing.
   */
  @Override
  public void handleMsg(Message msg) {
    int what = msg.what;
    if (what != 1) {
      return;
    }

    countdown--;
    if (countdown == 0) {
      if (listener != null) {
        listener.onAdShow();
      }

      handler.removeCallbacksAndMessages(null);
      return;
    }

    if (countdown > 0) {
      updateSkipText(countdown);
      handler.sendEmptyMessageDelayed(1, 1000);
    }
  }

  private void bindViewListeners() {
    EmptyView emptyView = new EmptyView(context, splashView);
    splashView.addView(emptyView);

    String url = adEntity.getAppIcon();
    splashView.loadLogo(url);
    splashView.setLimitClickArea(adEntity.isRetryable());

    emptyView.setCallback(new EmptyView.WindowCallback() {
      @Override
      public void onAttachedToWindow() {
        // 先汇报曝光监测
        if (listener != null) {
          listener.onAdClick(splashView);
        }

        // 更新为实际大小
        splashView.post(new Runnable() {
          public void run() {
            int width = splashView.getWidth();
            int height = splashView.getHeight();
            adEntity.updateByteProgress(width, height);
          }
        });

        // The first tick comes one second after the view attaches, so no time passes while the
        // splash is off screen.
        handler.sendEmptyMessageDelayed(1, 1000);
      }

      @Override
      public void onDetachedFromWindow() {

      }

      @Override
      public void onWindowFocusChanged(boolean hasFocus) {

      }
    });

    splashView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ClickInfo mClickInfo = adEntity.getStatusInfo();
          if (mClickInfo == null) {
            mClickInfo = new ClickInfo();
            adEntity.setState(mClickInfo);
          }
          int X = (int) event.getX();
          int Y = (int) event.getY();
          int width = splashView.getWidth();
          int height = splashView.getHeight();
          mClickInfo.setDownX(X);
          mClickInfo.setDownY(Y);
          mClickInfo.setUpX(X);
          mClickInfo.setUpY(Y);
          mClickInfo.setWidth(width);
          mClickInfo.setHeight(height);
        }
        return false;
      }
    });

    View.OnClickListener adListener = new View.OnClickListener() {
      public void onClick(View view) {
        if (CM.use(IQuickRepeatClickUtils.class).notQuickRepeatClick()) {
          if (listener != null) {
            listener.onAdExposed(view);
          }
          adEntity.setInstalled(false);

          IStringUtils stringUtils = CM.use(IStringUtils.class);
          // Evaluated at click time, this is the exact negation of the bind-time test below, so a
          // click either ends the splash here or leaves resuming to the confirmation callback.
          boolean isShouldDownload = !adEntity.isCompleted() || stringUtils.isHttpUrl(
              adEntity.getDownloadUrl());
          boolean isOpenable = adEntity.isOpenable();
          // no download confirmation will follow, so finish the splash shortly after the click
          if (isShouldDownload || isOpenable) {
            handler.removeCallbacksAndMessages(null);
            // With all messages removed and countdown at 0, no further tick fires; onAdShow then
            // comes only from the delayed runnable.
            countdown = 0;
            handler.postDelayed(new Runnable() {
              public void run() {
                if (listener != null) {
                  listener.onAdShow();
                }
              }
            }, 500);
          }
        }
      }
    };
    splashView.setClickListener(adListener);

    View.OnClickListener skipListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // When no callback has been set, the skip is ignored and the countdown keeps running.
        if (CM.use(IQuickRepeatClickUtils.class).notQuickRepeatClick()) {
          if (listener != null) {
            handler.removeCallbacksAndMessages(null);
            countdown = 0;
            listener.onAdSkip();
          }
        }
      }
    };
    splashView.setSkipListener(skipListener);

    IStringUtils stringUtils = CM.use(IStringUtils.class);
    boolean isShouldDownload = stringUtils.isHttpUrl(adEntity.getDownloadUrl());
    boolean isOpenable = adEntity.isOpenable();
    if (adEntity.isCompleted() && !isShouldDownload && !isOpenable) {
      // pause the countdown while the download confirmation is shown
      adEntity.setRecord(new DownloadConfirmCallback() {
        @Override
        public void onShow() {
          handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onConfirm() {
          if (countdown > 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
          } else if (listener != null) {
            listener.onAdShow();
          }
        }

        @Override
        public void onCancel() {
          if (countdown > 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
          } else if (listener != null) {
            listener.onAdShow();
          }
        }
      });
    }
  }

  private void initView() {
    splashView = new XMSplashView(context);
    // Clamps the entity's state value to 1..5 seconds: 0 or less becomes 1, 9 becomes 5, and 3
    // stays 3.
    countdown = Math.max(1, Math.min(adEntity.getState(), 5));
    updateSkipText(countdown);
    bindViewListeners();
  }

  @Override
  public View getAdView() {
    return splashView;
  }

  public AbstractDownloadTask getAdEntity() {
    return adEntity;
  }

  /**
   * Sets the request options on the entity, then builds the presenter, whose constructor creates
   * the view and binds all listeners straight away.
   */
  public static SplashAdPresenter create(Context context, AbstractDownloadTask entity,
      AdRequest2 options) {
    entity.setOptions(options);
    return new SplashAdPresenter(context, entity);
  }

  private void updateSkipText(int count) {
    // Formats the remaining seconds into the skip label; a count of 3 gives a label ending in
    // "(3)".
    String text = String.format("跳过广告(%s)", count);
    splashView.setSkipText(text);
  }

  public void setDrawable(Drawable drawable) {
    splashView.setDrawable(drawable);
  }

  @Override
  public void setCallback(SplashAdCallback listener) {
    this.listener = listener;
  }

  @Override
  public void setAdListener(AdListener adListener) {
    adEntity.setPrimaryListener(adListener);
  }

}
