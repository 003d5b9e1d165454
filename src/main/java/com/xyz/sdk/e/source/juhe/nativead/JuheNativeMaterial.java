/*
 * Adapts one SDK native ad to the mediation layer's EmbeddedMaterialBase, answering content
 * queries from the wrapped NativeAdData and forwarding lifecycle calls to it. Binding takes two
 * steps that share fields. bindMediaView and loadLabel only store a deferred media binder and a
 * label view. bindView later unwraps known container classes, binds the ad through bindAdView,
 * then applies the label and runs the stored binder. NativeListener turns SDK callbacks into
 * exposure counts, host click and show events, and download listener updates.
 */
package com.xyz.sdk.e.source.juhe.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.NativeAdData;
import com.voguetool.sdk.client.NativeAdListener;
import com.voguetool.sdk.client.VideoSettings;
import com.voguetool.sdk.client.media.MediaAdView;
import com.voguetool.sdk.client.media.NativeAdMediaListener;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class JuheNativeMaterial extends EmbeddedMaterialBase {
	/**
	 * Root view returned by adData.bindView; applyLabelImage looks for label images in its first
	 * child.
	 */
	private ViewGroup containerView;
	/**
	 * Created on the first media bind and reused by later ones, moved into whichever XYZMediaView
	 * is being bound.
	 */
	private MediaAdView mediaAdView;
	private NativeAdData adData;
	private ImageView labelImage;
	/**
	 * Set by bindMediaView and run only at the end of bindAdView, so bindMediaView must be called
	 * before bindView for the video to be attached.
	 */
	private Runnable mediaBinder;

	public JuheNativeMaterial(NativeAdData nativeAdData) {
		super(NativeAdConverter.convert(nativeAdData));
		this.adData = nativeAdData;
	}

	@Override
	public void attach(Dialog dialog) {
		adData.attach(dialog);
	}

	@Override
	public void bindMediaView(XYZMediaView mediaView, MediaOptions options, MediaCallback callback) {
		this.mediaBinder = new Runnable() {
			@Override
			public void run() {
				if (mediaView == null) {
					return;
				}

				Context context = mediaView.getContext();
				if (mediaAdView == null) {
					mediaAdView = new MediaAdView(context);
				}

				// A view can have only one parent, so it is detached from any earlier media view
				// before addView, which would otherwise throw IllegalStateException.
				ViewGroup parent = (ViewGroup) mediaAdView.getParent();
				if (parent != null) {
					parent.removeView(mediaAdView);
				}

				mediaView.removeAllViews();
				mediaView.addView(mediaAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				// When options is null the defaults are muted autoplay, detail page on, autoplay
				// policy 1 and no user control.
				VideoSettings settings = new VideoSettings.Builder()
						.setAutoPlayMuted(options != null ? options.isAutoPlayMuted() : true)
						.setEnableDetailPage(options != null ? options.isEnableDetailPage() : true)
						.setAutoPlayPolicy(options != null ? options.getAutoPlayPolicy() : 1)
						.setEnableUserControl(options != null ? options.isEnableUserControl() : false)
						.build();

				adData.bindMediaView(mediaAdView, settings, new NativeAdMediaListener() {
					@Override
					public void onVideoClicked() {
						if (callback != null) {
							callback.onVideoClicked();
						}
					}

					@Override
					public void onVideoCompleted() {
						if (callback != null) {
							callback.onVideoCompleted();
						}
					}

					@Override
					public void onVideoError(AdError adError) {
						if (callback != null) {
							callback.onVideoError();
						}
					}

					@Override
					public void onVideoInit() {
						if (callback != null) {
							callback.onVideoInit();
						}
					}

					// The int the SDK passes here is not forwarded.
					@Override
					public void onVideoLoaded(int i) {
						if (callback != null) {
							callback.onVideoLoaded();
						}
					}

					@Override
					public void onVideoLoading() {
						if (callback != null) {
							callback.onVideoLoading();
						}
					}

					@Override
					public void onVideoPause() {
						if (callback != null) {
							callback.onVideoPause();
						}
					}

					@Override
					public void onVideoReady() {
						if (callback != null) {
							callback.onVideoReady();
						}
					}

					@Override
					public void onVideoResume() {
						if (callback != null) {
							callback.onVideoResume();
						}
					}

					@Override
					public void onVideoStart() {
						if (callback != null) {
							callback.onVideoStart();
						}
					}

					@Override
					public void onVideoStop() {
						if (callback != null) {
							callback.onVideoStop();
						}
					}
				});
			}
		};
	}

	@Override
	public String getECPMLevel() {
		return adData.getECPMLevel();
	}

	@Override
	public int getMaterialType() {
		// Video takes precedence: a video ad is type 5 even when it has images, an ad with a
		// non-empty image list is 4, and everything else is 3.
		if (adData.isVideoAd()) {
			return 5;
		} else if (adData.getImageList() != null && !adData.getImageList().isEmpty()) {
			return 4;
		} else {
			return 3;
		}
	}

	@Override
	public List<Image> getImageList() {
		List<String> imageList = adData.getImageList();
		// With no image list the single image URL is wrapped instead, so the returned list always
		// has one or more entries.
		if (imageList == null || imageList.isEmpty()) {
			List<Image> images = new ArrayList<>(1);
			images.add(new Image(adData.getImageUrl(), 0, 0));
			return images;
		} else {
			List<Image> images = new ArrayList<>(imageList.size());
			for (String s : imageList) {
				images.add(new Image(s, 0, 0));
			}
			return images;
		}
	}

	@Override
	public String getTitle() {
		String title = adData.getTitle();
		String desc = adData.getDesc();
		// Title and description are assigned by length: with a 5-character title and a
		// 20-character description, getTitle returns the description and getDesc returns the
		// title.
		return CM.use(IStringUtils.class).longerString(title, desc);
	}

	@Override
	public String getDesc() {
		String title = adData.getTitle();
		String desc = adData.getDesc();
		return CM.use(IStringUtils.class).shorterString(title, desc);
	}

	@Override
	public boolean isDownload() {
		return adData.isAppAd();
	}

	@Override
	public void loadLabel(ImageView imageView, int i) {
		// Only stored here; applyLabelImage fills it during bindAdView. The int argument is
		// ignored.
		this.labelImage = imageView;
	}

	@Override
	public void pauseVideo() {
		adData.pauseVideo();
	}

	@Override
	public void resumeVideo() {
		adData.resumeVideo();
	}

	@Override
	public void onResume() {
		adData.resume();
	}

	@Override
	public void onPause() {
		// The host's pause stops the video rather than pausing it, unlike pauseVideo.
		adData.stopVideo();
	}

	@Override
	public void attach(Activity activity) {
		adData.attach(activity);
	}

	@Override
	public View bindView(View view, List<View> list, List<View> list1, View view1, IMaterialInteractionListener iMaterialInteractionListener) {
		if (!(view instanceof ViewGroup)) {
			throw new IllegalArgumentException("view must be instance of ViewGroup, plz check");
		}
		Context context = view.getContext();
		// Matching is by exact class name, so subclasses of these containers are not unwrapped.
		boolean isReplaceContainer = view.getClass().getName().equals("com.dorvevex.sdk.view.XMContainer")
				|| view.getClass().getName().equals("com.qq.e.ads.nativ.widget.NativeAdContainer");
		if (isReplaceContainer) {
			// The container's first child replaces the container in its parent, at the same index
			// and with the container's layout params, and binding continues on that child. With no
			// parent, the child is just detached and used. An empty container throws.
			ViewGroup xxxContainer = (ViewGroup)view;
			if(xxxContainer.getChildCount() == 0)
				throw new RuntimeException("XXXContainer has no child?");
			View xxxChildView = xxxContainer.getChildAt(0);
			xxxContainer.removeView(xxxChildView);

			ViewGroup parent = (ViewGroup)view.getParent();
			int index = parent != null ? parent.indexOfChild(view) : -1;
			if(parent!=null) {
				parent.removeView(view);
			}
			ViewGroup.LayoutParams viewParams = view.getLayoutParams();
			if(parent!=null) {
				parent.addView(xxxChildView, index, viewParams);
			}
			view = xxxChildView;
		}
		return bindAdView(context, (ViewGroup) view, list, view1, iMaterialInteractionListener);
	}

	public View bindAdView(final Context context, ViewGroup viewGroup, final List<View> clickable, final View close, final IMaterialInteractionListener listener) {
		// Set first so NativeListener can reach the host listener through getInteractionListener.
		setInteractionListener(new InteractionListenerAdapter(this, listener));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The view the SDK returns, not viewGroup, is what the caller gets back and where label
		// images are searched.
		containerView = (ViewGroup) adData.bindView(viewGroup, null, layoutParams, clickable, close, new NativeListener());

		applyLabelImage(containerView, labelImage);

		if (mediaBinder != null) {
			mediaBinder.run();
		}
		return containerView;
	}

	private class NativeListener implements NativeAdListener {
		@Override
		public void onADExposed() {
			// Each exposure bumps the base class's exposed count before the host is told.
			increaseExposedCount();

			AdEventListener eventListener = getInteractionListener();
			if (eventListener != null) {
				eventListener.onAdShow();
			}
		}

		@Override
		public void onADStatusChanged() {
			// Listeners are held by weak reference and cleared ones are skipped; the app status is
			// read again for each listener.
			HashSet<HashWeakReference<DownloadStateListener>> listeners = getDownloadListeners();
			if (listeners == null) {
				return;
			}
			for (HashWeakReference<DownloadStateListener> e : listeners) {
				DownloadStateListener listener = e.get();
				if (listener == null) {
					continue;
				}
				int appStatus = adData.getAppStatus();
				// Status 1 gives DownloadStatus(4, 100) and onInstalled; 2 gives (1, 0) with no
				// listener call; 4 gives (2, progress) and onDownloadPaused; 8 gives (3, 100) and
				// onDownloadFinished; 0 gives (1, 0) and onIdle. Any other code changes nothing.
				// For example, status 4 with progress 37 produces DownloadStatus(2, 37) and
				// onDownloadPaused(37).
				if (appStatus == 1) {
					DownloadStatus status = new DownloadStatus(4, 100);
					setMaterialListener(status);
					listener.onInstalled();
				} else if (appStatus == 2) {
					DownloadStatus status = new DownloadStatus(1, 0);
					setMaterialListener(status);
				} else if (appStatus == 4) {
					int progress = adData.getProgress();
					DownloadStatus status = new DownloadStatus(2, progress);
					setMaterialListener(status);
					listener.onDownloadPaused(progress);
				} else if (appStatus == 8) {
					DownloadStatus status = new DownloadStatus(3, 100);
					setMaterialListener(status);
					listener.onDownloadFinished();
				} else if (appStatus == 0) {
					DownloadStatus status = new DownloadStatus(1, 0);
					setMaterialListener(status);
					listener.onIdle();
				}
			}
		}

		@Override
		public void onAdError(AdError adError) {

		}

		@Override
		public void onADClicked() {
			AdEventListener eventListener = getInteractionListener();
			if (eventListener != null) {
				eventListener.onAdClick();
			}
		}
	}

	// Hides the SDK's own label images and shows their drawable in the host's label view instead.
	private void applyLabelImage(ViewGroup containerView, final ImageView imageView) {
		if (imageView == null) {
			return;
		}
		try {
			// Expects the first child of the bound root to be a ViewGroup holding the labels; if
			// it is missing or of another type, the exception is swallowed and nothing changes.
			ViewGroup contentContainer = (ViewGroup) containerView.getChildAt(0);
			for (int i = 0; i < contentContainer.getChildCount(); i++) {
				if (contentContainer.getChildAt(i) instanceof ImageView) {
					final ImageView juheLabel = (ImageView) contentContainer.getChildAt(i);
					juheLabel.setVisibility(View.GONE);

					// The drawable is copied once, 500 ms later on the label's queue. A drawable
					// set after that is not carried over, and with several label images the last
					// copy wins.
					juheLabel.postDelayed(new Runnable() {
						@Override
						public void run() {
							imageView.setImageDrawable(juheLabel.getDrawable());
						}
					}, 500L);
				}
			}
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public String getPlatform() {
		return "juhesdk";
	}

	@Override
	public String getSource() {
		return "聚合";
	}
}
