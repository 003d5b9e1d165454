/*
 * Loads a reward video in data-only mode and returns one RewardVideoMaterial once the library
 * supplies a controller. The holder and the material exist before the request, so the anonymous
 * listener can route click, show and dismiss events into the holder and pass the controller and
 * video completion to the material. The loaded flag lets onMaterialsLoaded run at most once, even
 * though both onAdLoaded and onVideoCached can deliver a controller. The rewarded flag, set by
 * onReward, decides the result code sent at dismissal.
 */
package com.xyz.sdk.e.source.juhe.i;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.video.RewardAdController;
import com.voguetool.sdk.client.video.RewardVideoAdListener3;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.e.source.juhe.JuheLoadError;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader implements MaterialLoader<IRewardVideoMaterial> {

	/**
	 * 获取奖励视频素材
	 */
	@Override
	public void loadMaterials(Context context, final RequestContext requestContext,
	                          final MaterialLoadCallback<IRewardVideoMaterial> listener) {
		// Built from the application context, so the request is not tied to the calling context.
		// It asks for one ad with a 1500 ms timeout.
		final AdRequest adRequest = new AdRequest.Builder(context.getApplicationContext())
				//广告位ID
				.setCodeId(requestContext.platform)
				//奖励验证名称
				.setRewardName("铜板")
				//计划展示广告数量
				.setAdRequestCount(1)
				//用户ID
				.setUserID("user456")
				//广告请求超时时间
				.setTimeoutMs(1500)
				//只加载数据
				.setOnlyLoadData(true)
				.build();

		final RewardVideoListenerHolder holder = new RewardVideoListenerHolder();
		final RewardVideoMaterial material = new RewardVideoMaterial(holder);

		adRequest.loadRewardVideoAd(new RewardVideoAdListener3() {

			// These flags belong to this listener instance, so each loadMaterials call tracks its
			// own load and reward state.
			private boolean loaded;
			private boolean rewarded;

			@Override
			public void onAdError(AdError adError) {
				// The library's error code and message are passed through unchanged inside a
				// JuheLoadError.
				JuheLoadError loadError = new JuheLoadError(adError.getErrorCode(),
						adError.getErrorMessage());
				listener.onError(loadError);
			}

			@Override
			public void onAdClicked() {
				holder.notifyAdClick();
			}

			@Override
			public void onAdShow() {
				holder.notifyAdShow();
			}

			@Override
			public void onAdDismissed() {
				// The request is recycled before the result is reported. The isRecycled check
				// prevents a second recycle.
				if (adRequest != null && !adRequest.isRecycled()) {
					adRequest.recycle();
				}
				// Sends result 1 through the holder if onReward fired before dismissal, otherwise
				// 2. The same call also clears the static pending listener.
				holder.notifyRewardComplete(rewarded);
			}

			@Override
			public View getSkipView(Activity activity) {

				//不使用自定义跳过视图
				return null;
			}

			@Override
			public void onAdLoaded(RewardAdController rewardAdController) {
				// Whichever of onAdLoaded or onVideoCached first arrives with a non-null
				// controller sets it on the material and reports success; later calls are ignored.
				if (rewardAdController != null && !loaded) {
					loaded = true;
					List<IRewardVideoMaterial> materials = new ArrayList<>(1);
					material.setRewardAdController(rewardAdController);
					materials.add(material);
					listener.onMaterialsLoaded(materials);
				}
			}

			@Override
			public void onAdExposure() {

			}

			@Override
			public void onVideoCached(RewardAdController rewardAdController) {
				if (rewardAdController != null && !loaded) {
					loaded = true;
					List<IRewardVideoMaterial> materials = new ArrayList<>(1);
					material.setRewardAdController(rewardAdController);
					materials.add(material);
					listener.onMaterialsLoaded(materials);
				}
			}

			@Override
			public void onAdVideoCompleted() {
				// Marks the video as watched on the material, separately from the reward flag that
				// drives the result code.
				material.setRewardEnabled(true);
			}

			@Override
			public void onReward() {
				rewarded = true;
			}
		});
	}
}
