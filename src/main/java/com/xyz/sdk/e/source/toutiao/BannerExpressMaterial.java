/*
 * Wraps one express banner object from the ad SDK as a BannerMaterial that can be shown either
 * floating over an Activity or inside a caller's ViewGroup. Each show method wraps the caller's
 * listener, counts an exposure, installs interaction and dislike callbacks, and then calls render.
 * The view is attached only when the SDK reports a successful render. Choosing a dislike option
 * calls dismiss, which removes the view, destroys the SDK object and reports the close; the
 * references that show stored decide what dismiss removes.
 */
package com.xyz.sdk.e.source.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.BannerMaterial;
import com.xyz.sdk.engine.utils.IUtils;

import java.lang.ref.WeakReference;

public class BannerExpressMaterial extends BannerMaterial {
  /**
   * The SDK object given to the constructor; its data is also converted for the base class, and
   * dismiss destroys it.
   */
  private TTNtExpressObject expressObject;
  /**
   * Set by the container show method and read by dismiss; held weakly so the material does not
   * keep the container alive.
   */
  private WeakReference<ViewGroup> containerRef;
  /**
   * Set by the floating show method; dismiss checks it first, so once a floating show has run the
   * container reference is never used.
   */
  private WeakReference<Activity> activityRef;

  public BannerExpressMaterial(TTNtExpressObject info) {
    super(ToutiaoNativeExpressConverter.convertNativeExpress(info));
    this.expressObject = info;
  }

  @Override
  public void dismiss() {
    if (activityRef != null) {
      // get() returns null if the Activity was collected, and that null is passed to
      // removeFloating unchanged.
      removeFloating(activityRef.get());
    } else if (containerRef != null) {
      clearChildren(containerRef.get());
    }
    expressObject.destroy();
    // The close event is reported only after the SDK object has been destroyed, whichever show
    // path ran.
    AdEventListener eventListener = getInteractionListener();
    if (eventListener != null) {
      eventListener.onAdClose();
    }
  }

  @Override
  public void show(final Activity activity, final int x, final int y,
      final int gravity, final boolean draggable, IMaterialInteractionListener listener) {
    setInteractionListener(new BannerMaterial.InteractionAdapter(this, listener));

    increaseExposedCount();
    activityRef = new WeakReference<>(activity);
    // The carousel interval is given in milliseconds, so 5 * 1000 is five seconds.
    expressObject.setSlideIntervalTime(5 * 1000);//轮播间隔时间
    expressObject.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
      @Override
      public void onClicked(View view, int type) {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
          eventListener.onAdClick();
        }
      }

      @Override
      public void onShow(View view, int type) {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
          eventListener.onAdShow();
        }
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        // The Activity may have finished between the start of rendering and this callback, so the
        // floating view is attached only if the Activity is still alive.
        if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
          showFloating(activity, view, x, y, gravity, draggable);
        }
      }
    });
    expressObject.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
      @Override
      public void onSelected(int position, String value, boolean enforce) {
        // Any dislike choice dismisses the banner; position, value and enforce are not looked at.
        dismiss();
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onShow() {

      }
    });
    // Rendering starts last, so the render callbacks above are already registered when it reports
    // back.
    expressObject.render();
  }

  @Override
  public void show(ViewGroup container, IMaterialInteractionListener listener) {
    setInteractionListener(new InteractionAdapter(this, listener));
    increaseExposedCount();
    expressObject.setSlideIntervalTime(5 * 1000);//轮播间隔时间
    containerRef = new WeakReference<>(container);
    expressObject.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
      @Override
      public void onClicked(View view, int type) {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
          eventListener.onAdClick();
        }
      }

      @Override
      public void onShow(View view, int type) {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
          eventListener.onAdShow();
        }
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        // Attaches to the container captured by this closure, not to the one in containerRef.
        attachView(container, view);
      }
    });
    // The dislike callback needs an Activity. When the container's context is not an Activity, no
    // dislike handling is installed and the banner closes only through an explicit dismiss.
    if (container.getContext() instanceof Activity) {
      expressObject.setDislikeCallback((Activity)container.getContext(), new TTVfDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int position, String value, boolean enforce) {
          dismiss();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onShow() {

        }
      });
    }
    expressObject.render();
  }

}
