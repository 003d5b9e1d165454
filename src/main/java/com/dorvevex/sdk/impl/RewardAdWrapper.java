/*
 * Wraps a download task entity as a reward video ad whose getters and timeout reports delegate to
 * that entity; show hands a session to the reward video activity and then starts that activity.
 */
package com.dorvevex.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.RewardVideoAd2;
import com.dorvevex.sdk.activity.XMRewardVideoActivity;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.report.TimeOutReporter;
import com.dorvevex.sdk.video.AdSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardAdWrapper implements RewardVideoAd2 {
  private final AbstractDownloadTask adEntity;

  public RewardAdWrapper(@NonNull AbstractDownloadTask adEntity) {
    this.adEntity = adEntity;
  }

  /**
   * Null input gives null, and an empty list gives an immutable empty list; otherwise each entity
   * gets the options and, in test mode, has cancel called on it before wrapping. options must be
   * non-null whenever the list has entries, because isTestMode is read on it.
   */
  public static List<RewardVideoAd2> wrapRewardAds(List<? extends AbstractDownloadTask> advList,
      AdRequest2 options) {
    if (advList == null) {
      return null;
    }

    if (advList.isEmpty()) {
      return Collections.emptyList();
    }

    List<RewardVideoAd2> result = new ArrayList<>(advList.size());

    for (AbstractDownloadTask advEntity : advList) {
      advEntity.setOptions(options);

      if (options.isTestMode()) {
        advEntity.cancel();
      }

      RewardAdWrapper wrapper = new RewardAdWrapper(advEntity);
      result.add(wrapper);
    }

    return result;
  }

  @Override
  public AbstractDownloadTask getAbsAdvEntity() {
    return adEntity;
  }

  @Override
  public String getECPMLevel() {
    String extraInfo = adEntity.getEcpmLevel();
    return extraInfo;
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
  public void onPicked() {
    TimeOutReporter.clearUrl(adEntity.getTaskId());
  }

  @Override
  public void show(Activity activity, AdSession.AdDisplayListener listener) {
    // 必须先缓存起来, 才能启动动作
    AdSession advSession = new AdSession(adEntity, listener);
    // The Intent below carries no extras, so the activity gets the session only through this
    // launch call.
    XMRewardVideoActivity.launch(advSession);

    Intent intent = new Intent(activity, XMRewardVideoActivity.class);
    activity.startActivity(intent);
  }

  public AbstractDownloadTask getAdEntity() {
    return adEntity;
  }

  @Override
  public void setAdListener(AdListener adListener) {
    adEntity.setPrimaryListener(adListener);
  }

  @Override
  public void setTimeout(int timeout) {
    // Registers the timeout with TimeOutReporter under the task id; onPicked clears it.
    TimeOutReporter.reportUrl(adEntity.getTaskId(), timeout);
  }
}
