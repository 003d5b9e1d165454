/*
 * Adapts a native ad object from the ad SDK to EmbeddedMaterialBase. Text, images, source and
 * download type are read straight from the SDK object. bindView registers the caller's views with
 * the SDK and routes shows and clicks to the wrapped listener, counting an exposure on each show.
 * For material type 5, the SDK's own ad view is moved into the media container. Download events
 * reach registered listeners through an SDK listener created on the first registration.
 */
package com.xyz.sdk.e.source.toutiao;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfObject;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdMaterial extends EmbeddedMaterialBase {
  private TTVfObject nativeObject;
  /**
   * Cached after the first getAdView call, so later binds reuse and re-parent the same view.
   */
  private View adView;
  private TTAppDownloadListener downloadListener;

  public NativeAdMaterial(TTVfObject info) {
    super(ToutiaoVfConverter.convertVf(info));
    this.nativeObject = info;
  }

  private void ensureDownloadListener() {
    if (downloadListener == null) {
      downloadListener = DownloadListenerFactory.createDownloadListener(this);
      nativeObject.setDownloadListener(downloadListener);
    }
  }

  @Override
  public void bindMediaView(XYZMediaView container, MediaOptions options, MediaCallback mediaCallback) {
    // Only type 5, which getMaterialType returns for image modes 5 and 15, uses the SDK view.
    if (getMaterialType() == 5) {
      if (adView == null) {
        adView = nativeObject.getAdView();
      }
      if (adView == null) {
        return;
      }
      // Detached from any earlier parent first, since Android allows only one parent per view.
      ViewGroup group = (ViewGroup) adView.getParent();
      if (group != null) {
        group.removeView(adView);
      }
      container.removeAllViews();
      container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

  @Override
  public View bindView(View idView, List<View> clickViews, List<View> creativeViews, View closeView, IMaterialInteractionListener listener) {
    setInteractionListener(new EmbeddedMaterialBase.InteractionListenerAdapter(this, listener));

    // idView must be a ViewGroup; any other view makes this cast throw a ClassCastException.
    nativeObject.registerViewForInteraction((ViewGroup)idView, clickViews, creativeViews, new TTNtObject.AdInteractionListener() {
      @Override
      public void onClicked(View view, TTNtObject ad) {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
          eventListener.onAdClick();
        }
      }

      @Override
      public void onShow(TTNtObject ad) {
        // Exposure is counted each time the SDK reports a show, whereas ExpressDrawMaterial counts
        // it at bind time.
        increaseExposedCount();
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
          eventListener.onAdShow();
        }
      }

      @Override
      public void onCreativeClick(View view, TTNtObject ad) {
        // Creative clicks are reported as ordinary clicks.
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
          eventListener.onAdClick();
        }
      }

    });
    return idView;
  }

  @Override
  public String getDesc() {
    String title = nativeObject.getTitle();
    String desc = nativeObject.getDescription();
    // The shorter of title and description is used as the description, and getTitle uses the
    // longer one.
    return CM.use(IStringUtils.class).shorterString(title, desc);
  }

  @Override
  public List<Image> getImageList() {
    List<TTImage> thirdImageList = nativeObject.getImageList();
    if (thirdImageList == null || thirdImageList.isEmpty()) {
      // Returns an empty list, never null, when the SDK has no images.
      return Collections.emptyList();
    }
    List<Image> imageList = new ArrayList<>(thirdImageList.size());
    for(TTImage image : thirdImageList) {
      // Each SDK image is copied into an Image with its URL, width and height.
      imageList.add(new Image(image.getImageUrl(), image.getWidth(), image.getHeight()));
    }
    return imageList;
  }

  @Override
  public int getMaterialType() {
    // Modes -1, 2, 3, 4 and 16 pass through; modes 5 and 15 both map to 5; any other mode gives
    // -1. For example, mode 15 returns 5 and is therefore bound by bindMediaView.
    int imageMode = nativeObject.getImageMode();
    if (imageMode == -1) {
      return -1;
    } else if (imageMode == 2) {
      return 2;
    } else if (imageMode == 4) {
      return 4;
    } else if (imageMode == 3) {
      return 3;
    } else if (imageMode == 16) {
      return 16;
    } else if (imageMode == 5 || imageMode == 15) {
      return 5;
    }
    return -1;
  }

  @Override
  public String getTitle() {
    String title = nativeObject.getTitle();
    String desc = nativeObject.getDescription();
    return CM.use(IStringUtils.class).longerString(title, desc);
  }

  @Override
  public boolean isDownload() {
    // Interaction type 4 marks a download ad.
    return nativeObject.getInteractionType() == 4;
  }

  @Override
  public void loadLabel(ImageView imageView, int type) {
    if (imageView == null) {
      return;
    }
    imageView.setVisibility(View.VISIBLE);
    if (1 == type) {
      imageView.setImageResource(R.drawable.xm_label_csj_plus_round);
    } else {
      imageView.setImageResource(R.drawable.xm_label_csj_plus);
    }
  }

  @Override
  public void registerDownloadListener(DownloadStateListener listener) {
    // Download listeners are accepted only for download ads, and the SDK listener is attached
    // once, on the first registration.
    if (isDownload()) {
      super.registerDownloadListener(listener);
      ensureDownloadListener();
    }
  }

  @Override
  public String getPlatform() {
    return "toutiaosdk";
  }

  @Override
  public String getSource() {
    String source = nativeObject.getSource();
    // A null or empty source becomes an empty string.
    return TextUtils.isEmpty(source)? "": source;
  }

}
