/*
 * Adapts an express draw ad object from the ad SDK as a DrawVideoMaterial, converting the SDK
 * object for the base class in the constructor. bindMediaView places the view rendered by the SDK
 * into the media container. bindView counts the exposure and routes click and show events to the
 * wrapped listener. Download progress is forwarded through an SDK listener that is created only
 * when a download listener is registered on a download-type ad.
 */
package com.xyz.sdk.e.source.toutiao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.DrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.List;

public class ExpressDrawMaterial extends DrawVideoMaterial {
  private TTNtExpressObject expressObject;
  /**
   * Cached on the first successful fetch, so repeated binds move the same view rather than asking
   * the SDK for a new one.
   */
  private View expressView;
  /**
   * Created at most once, by ensureDownloadListener, and handed to the SDK object.
   */
  private TTAppDownloadListener downloadListener;

  public ExpressDrawMaterial(TTNtExpressObject expressInfo) {
    super(ToutiaoExpressConverter.convertExpress(expressInfo));
    expressObject = expressInfo;
  }

  private void ensureDownloadListener() {
    if (downloadListener == null) {
      downloadListener = DownloadListenerFactory.createDownloadListener(this);
      expressObject.setDownloadListener(downloadListener);
    }
  }

  @Override
  public void bindMediaView(XYZMediaView container, MediaOptions options, MediaCallback mediaCallback) {
    // Only image mode 15 is bound here; any other mode leaves the container untouched.
    if (expressObject.getImageMode() == 15) {
      if (expressView == null) {
        expressView = expressObject.getExpressNtView();
      }
      // The SDK can return no view, and then the container is left as it was.
      if (expressView == null) {
        return;
      }
      // An Android view can have only one parent, and addView throws if the child already has one,
      // so the view is first detached from any earlier container.
      ViewGroup group = (ViewGroup) expressView.getParent();
      if (group != null) {
        group.removeView(expressView);
      }
      // Clearing the old content leaves the express view as the container's only child, at full
      // width and wrapped height.
      container.removeAllViews();
      container.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

  @Override
  public View bindView(View currentView, List<View> clickViews, List<View> creativeViews, View closeView, IMaterialInteractionListener listener) {
    setInteractionListener(new EmbeddedMaterialBase.InteractionListenerAdapter(this, listener));
    // Exposure is counted when the view is bound, not when the SDK reports onShow.
    increaseExposedCount();
    //设置广告互动监听回调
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
      }
    });
    // The given view is returned unchanged.
    return currentView;
  }

  @Override
  public String getDesc() {
    // Title and description are compared through IStringUtils: the shorter one serves as the
    // description and the longer one as the title.
    String title = super.getTitle();
    String desc = super.getDesc();
    return CM.use(IStringUtils.class).shorterString(title, desc);
  }

  @Override
  public String getTitle() {
    String title = super.getTitle();
    String desc = super.getDesc();
    return CM.use(IStringUtils.class).longerString(title, desc);
  }

  @Override
  public List<Image> getImageList() {
    // Returns null rather than an empty list, so callers must handle null.
    return null;
  }

  @Override
  public boolean isDownload() {
    // Interaction type 4 from the SDK object marks a download ad, and this check gates
    // registerDownloadListener.
    return expressObject.getInteractionType() == 4;
  }

  @Override
  public void loadLabel(ImageView imageView, int type) {
    if (imageView == null) {
      return;
    }
    imageView.setVisibility(View.VISIBLE);
    // Type 1 selects the rounded label drawable; any other value selects the plain one.
    if (1 == type) {
      imageView.setImageResource(R.drawable.xm_label_csj_plus_round);
    } else {
      imageView.setImageResource(R.drawable.xm_label_csj_plus);
    }
  }

  @Override
  public void registerDownloadListener(DownloadStateListener listener) {
    // Ads that are not downloads ignore registration entirely, so no SDK listener is attached for
    // them.
    if (isDownload()) {
      super.registerDownloadListener(listener);
      ensureDownloadListener();
    }
  }

  @Override
  public int getMaterialType() {
    // A constant 15, so the -1 filter in ExpressDrawMaterialLoader never rejects this class.
    return 15;
  }

  @Override
  public String getPlatform() {
    return "toutiaosdk";
  }

  @Override
  public String getSource() {
    return "";
  }
}
