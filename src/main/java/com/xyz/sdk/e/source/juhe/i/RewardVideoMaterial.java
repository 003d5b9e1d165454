/*
 * Shows a loaded reward video through its controller and makes sure a reward result reaches the
 * show listener. doShow stores that listener both in the holder and in the static pendingListener.
 * Normally the holder reports at dismissal and clears pendingListener. As a fallback, one
 * process-wide lifecycle callback, registered by the first instance, watches for four reward-video
 * activity names being destroyed. It resets the shared showing flag and, if the main app or a
 * scene is active, reports to any listener still pending.
 */
package com.xyz.sdk.e.source.juhe.i;

import android.app.Activity;

import com.voguetool.sdk.client.video.RewardAdController;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.core.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

public class RewardVideoMaterial extends BaseRewardVideoMaterial {

	private RewardVideoListenerHolder listenerHolder;

	/**
	 * Shared by all instances, so only the most recent show's listener is tracked. Cleared by the
	 * holder's notifyRewardComplete or by the lifecycle callback.
	 */
	protected static IRewardVideoListener pendingListener;

	private static IActivityLifecycleObservable lifecycleObservable =
			CM.use(IActivityLifecycleObservable.class);
	/**
	 * Makes sure lifecycleCallback is added only once across all instances.
	 */
	private static boolean registered;
	// 奖励视频页面销毁时补发奖励结果
	private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
		@Override
		public void onActivityDestroyed(Activity activity) {
			String activitySimpleName = activity.getClass().getSimpleName();
			if ("PortraitADActivity".equals(activitySimpleName)
					|| "GDTPortraitRockActivity".equals(activitySimpleName)
					|| "RewardvideoPortraitADActivity".equals(activitySimpleName)
					|| "GDTRVPortraitRockActivity".equals(activitySimpleName)) {
				// This flag is reset for these activity names whether or not the app is in the
				// foreground.
				BaseRewardVideoMaterial.sIsRewardVideoShowing = false;
			}

			ISceneStub sceneStub = null;
			// A RuntimeException from the lookup is swallowed, leaving sceneStub null, which
			// counts as no active scene.
			try {
				sceneStub = CM.use(ISceneStub.class);
			} catch (RuntimeException ignored) {
			}

			if ((lifecycleObservable.isMainAppForeground() || (sceneStub != null && sceneStub.anySceneActive())) && ("PortraitADActivity".equals(activitySimpleName)
					|| "GDTPortraitRockActivity".equals(activitySimpleName)
					|| "RewardvideoPortraitADActivity".equals(activitySimpleName)
					|| "GDTRVPortraitRockActivity".equals(activitySimpleName))) {
				IRewardVideoListener rewardListener = pendingListener;
				if (rewardListener != null && rewardListener != null) {
					// Reports result code 1 if the app is in the foreground at destroy time,
					// otherwise 2.
					rewardListener.onComplete(new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2));
				}
				pendingListener = null;
			}
		}
	};

	public RewardVideoMaterial(RewardVideoListenerHolder listenerHolder) {
		super(RewardVideoSourceFactory.createRewardVideoSource());
		this.listenerHolder = listenerHolder;
		// The holder keeps the reference the base class returns at construction time.
		listenerHolder.setInteractionListener(getInteractionListener());

		if (!registered) {
			registered = true;
			lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
		}
	}


	private RewardAdController rewardAdController;

	public void setRewardAdController(RewardAdController rewardAdController) {
		this.rewardAdController = rewardAdController;
	}

	@Override
	public String getECPMLevel() {
		// Needs setRewardAdController to have been called first; the loader sets it before handing
		// the material out.
		return rewardAdController.getECPMLevel();
	}

	@Override
	protected void doShow(Activity activity) {
		increaseExposedCount();
		// rewardListener comes from the base class. It is stored both statically for the destroy
		// fallback and in the holder for the dismiss path.
		setListener(pendingListener = rewardListener);

		boolean isShowAd = rewardAdController.showAd(activity);
		// If the controller cannot show the ad, the listener gets error -1 straight away.
		if (!isShowAd) {
			rewardListener.onError(new RewardVideoError(-1, "视频过期或被释放"));
		}
	}

	@Override
	public void registerDownloadListener(DownloadStateListener downloadListener) {

	}

	@Override
	public int getMaterialType() {
		return 5;
	}

	@Override
	public boolean isDownload() {
		return false;
	}

	public void setListener(IRewardVideoListener listener) {
		listenerHolder.setListener(listener);
	}

	public void setRewardEnabled(boolean completed) {
		videoCompleted = completed;
	}
}
