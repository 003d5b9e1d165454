/*
 * Wraps one download task entity as a native ad whose getters hand back entity fields, and binds
 * window, touch and click hooks onto an XMContainer. Each touch-down fills the entity's ClickInfo
 * before a click is handled, so the click report that follows sees where, and in what size of
 * view, the user tapped. Every click passes through the shared ClickLimiter first; once it reports
 * the daily limit exceeded, a message is raised and neither the listener nor the click report
 * runs. A lazily made video view plays the entity's video URL, is resumed on exposure and paused
 * on destroy.
 */
package com.dorvevex.sdk.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.NativeAd;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.report.TimeOutReporter;
import com.dorvevex.sdk.video.AdSession;
import com.dorvevex.sdk.view.EmptyView;
import com.dorvevex.sdk.view.HZDrawVideoPlayView;
import com.dorvevex.sdk.view.XMContainer;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.EventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseAdView implements NativeAd {
  private EventReporter toaster = CM.use(EventReporter.class);

  /**
   * Entity that every getter, report and listener call delegates to; fixed by the constructor.
   */
  private AbstractDownloadTask adEntity;
  /**
   * Made on the first createAdView call and reused after that; while it is null, reportExposure
   * and destroy do nothing.
   */
  private HZDrawVideoPlayView videoView;

  public BaseAdView(AbstractDownloadTask adEntity) {
    this.adEntity = adEntity;
  }

  @Override
  public String getAdId() {
    return adEntity.getAppIcon();
  }

  public AbstractDownloadTask getAdEntity() {
    return adEntity;
  }

  @Override
  public String getDesc() {
    return adEntity.getMd5();
  }

  @Override
  public String getECPMLevel() {
    String extraInfo = adEntity.getEcpmLevel();
    return extraInfo;
  }

  @Override
  public List<ImageInfo> getImageList() {
    return adEntity.getImages();
  }

  @Override
  public int getImageMode() {
    return adEntity.getProgressPercent();
  }

  @Override
  public String getSource() {
    return adEntity.getAppId();
  }

  @Override
  public String getTitle() {
    return adEntity.getDisplayName();
  }

  @Override
  public String getVideoUrl() {
    return adEntity.getExtraInfo();
  }

  @Override
  public ClickInfo getXMClickInfo() {
    return adEntity.getStatusInfo();
  }

  @Override
  public boolean isDownload() {
    return adEntity.isCompleted();
  }

  @Override
  public boolean isExpired() {
    return adEntity.isWaiting();
  }

  /**
   * Clears what TimeOutReporter holds for this task id; setInteractionType registers a value under
   * the same id.
   */
  @Override
  public void onPicked() {
    TimeOutReporter.clearUrl(adEntity.getTaskId());
  }

  /**
   * clickViews must not be null because it is iterated; creativeViews may be null or empty, and
   * then only the plain click path is wired.
   */
  private void bindClickViews(final ViewGroup container, List<View> clickViews,
      List<View> creativeViews, final AdInteractionListener listener) {
    EmptyView emptyView = findEmptyView(container);
    // An EmptyView from an earlier bind is taken out and added again below, so a rebind leaves one
    // EmptyView in the container, carrying the new callback.
    if (emptyView == null) {
      emptyView = new EmptyView(container.getContext(), container);
    } else {
      container.removeView(emptyView);
    }

    emptyView.setCallback(new EmptyView.WindowCallback() {
      @Override
      public void onAttachedToWindow() {
        if (listener != null) {
          listener.onAdShow(BaseAdView.this);
        }
        // 更新为实际大小
        container.post(new Runnable() {
          @Override
          public void run() {
            // Read inside the posted runnable, after layout has run, because at attach time the
            // container may still report a zero size.
            int width = container.getWidth();
            int height = container.getHeight();
            BaseAdView.this.setViewSize(width, height);
          }
        });
      }

      @Override
      public void onDetachedFromWindow() {

      }

      @Override
      public void onWindowFocusChanged(boolean hasFocus) {

      }
    });
    container.addView(emptyView);

    emptyView.clearClickListeners();
    emptyView.setClickViewList(clickViews);

    // On ACTION_DOWN both branches store the touch point as both the down and the up coordinates,
    // plus the container size, in the entity's ClickInfo, creating one if none exists; later moves
    // and the real up are not recorded.
    if (container instanceof XMContainer) {
      ((XMContainer) container).setXMOnTouchListener(new XMContainer.OnTouchListener() {
        @Override
        public void onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ClickInfo mClickInfo = adEntity.getStatusInfo();
            if (mClickInfo == null) {
              mClickInfo = new ClickInfo();
              adEntity.setState(mClickInfo);
            }
            int X = (int) event.getX();
            int Y = (int) event.getY();
            int width = container.getWidth();
            int height = container.getHeight();
            mClickInfo.setDownX(X);
            mClickInfo.setDownY(Y);
            mClickInfo.setUpX(X);
            mClickInfo.setUpY(Y);
            mClickInfo.setWidth(width);
            mClickInfo.setHeight(height);
          }
        }
      });
    } else {
      container.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ClickInfo mClickInfo = adEntity.getStatusInfo();
            if (mClickInfo == null) {
              mClickInfo = new ClickInfo();
              adEntity.setState(mClickInfo);
            }
            int X = (int) event.getX();
            int Y = (int) event.getY();
            int width = container.getWidth();
            int height = container.getHeight();
            mClickInfo.setDownX(X);
            mClickInfo.setDownY(Y);
            mClickInfo.setUpX(X);
            mClickInfo.setUpY(Y);
            mClickInfo.setWidth(width);
            mClickInfo.setHeight(height);
          }
          // Returning false leaves the event unconsumed, so the view's normal touch handling still
          // runs.
          return false;
        }
      });
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
      public void onClick(View view) {
        // The limiter counts this click while checking it; when it returns true, the daily-limit
        // message goes out through the event reporter and the click is dropped, with no onAdClick
        // and no report.
        ClickLimiter limiter = ClickLimiter.getInstance();
        if (limiter.checkClickLimit(getAdEntity())) {
          Context context = AdManager.getInstance().getAppContext();
          toaster.reportEvent(context, "你今天已经看了太多这类广告啦，请明天再来吧。", 0);
          return;
        }

        if (listener != null) {
          listener.onAdClick(view, BaseAdView.this);
        }

        // Plain click views report false; the creative listener below is the same except that it
        // reports true.
        reportClick(false);
      }
    };

    for (View v : clickViews) {
      v.setOnClickListener(clickListener);
    }

    // A view in both lists ends up with the creative listener, because it is set last.
    if (creativeViews != null && !creativeViews.isEmpty()) {
      View.OnClickListener creativeListener = new View.OnClickListener() {
        public void onClick(View view) {
          ClickLimiter limiter = ClickLimiter.getInstance();
          if (limiter.checkClickLimit(getAdEntity())) {
            Context context = AdManager.getInstance().getAppContext();
            toaster.reportEvent(context, "你今天已经看了太多这类广告啦，请明天再来吧。", 0);
            return;
          }

          if (listener != null) {
            listener.onAdClick(view, BaseAdView.this);
          }

          reportClick(true);
        }
      };

      for (View v : creativeViews) {
        v.setOnClickListener(creativeListener);
      }
    }
  }

  @Override
  public void reportExposure() {
    if (videoView != null) {
      videoView.resume();
    }
  }

  /**
   * Returns the first EmptyView among the direct children, or null; deeper descendants are not
   * searched.
   */
  private EmptyView findEmptyView(ViewGroup container) {
    int childCount = container.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = container.getChildAt(i);
      if (child instanceof EmptyView) {
        return (EmptyView) child;
      }
    }

    return null;
  }

  /**
   * Stores the flag on the entity through setInstalled: true for a click on a creative view, false
   * for a click on a plain click view.
   */
  public void reportClick(boolean useShowType) {
    adEntity.setInstalled(useShowType);
  }

  public void setViewSize(int width, int height) {
    adEntity.updateByteProgress(width, height);
  }

  /**
   * Null input gives null, and an empty list gives an immutable empty list; otherwise each entity
   * gets the request through setOptions before it is wrapped, and the result keeps input order
   * with one wrapper per entity.
   */
  public static List<NativeAd> wrapAll(List<? extends AbstractDownloadTask> list, AdRequest2 request) {
    if (list == null) {
      return null;
    }

    if (list.isEmpty()) {
      return Collections.emptyList();
    }

    List<NativeAd> result = new ArrayList<>(list.size());
    for (AbstractDownloadTask advEntity : list) {
      advEntity.setOptions(request);

      BaseAdView wrapper = new BaseAdView(advEntity);
      result.add(wrapper);
    }
    return result;
  }

  @Override
  public void setAdListener(AdListener adListener) {
    adEntity.setPrimaryListener(adListener);
  }

  @Override
  public View bindAdView(View rootView, List<View> clickViews, List<View> creativeViews,
      AdInteractionListener listener) {
    // Only an XMContainer is accepted; any other root view, null included, throws
    // IllegalArgumentException.
    if (rootView instanceof XMContainer) {
      XMContainer container = (XMContainer) rootView;
      bindClickViews(container, clickViews, creativeViews, listener);
      return container;
    }

    throw new IllegalArgumentException("view must be instance of XMContainer");
  }

  @Override
  public View createAdView(Context context) {
    // Later calls return the same view even with a different context; the session is built with no
    // display listener.
    if (videoView == null) {
      videoView = new HZDrawVideoPlayView(context);
      AdSession session = new AdSession(getAdEntity(), null);
      videoView.setData(getVideoUrl(), session);
    }
    return videoView;
  }

  @Override
  public void destroy() {
    if (videoView != null) {
      videoView.pause();
    }
  }

  @Override
  public void setInteractionType(int interactionType) {
    TimeOutReporter.reportUrl(adEntity.getTaskId(), interactionType);
  }

}
