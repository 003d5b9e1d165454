/*
 * Keeps a per-day click count behind one lazily created shared instance, persisted in preferences
 * as "date,count" so it carries over between runs. Each checked click resets the count when the
 * day string changes, adds one, saves it and reports whether the count has passed the stored
 * limit.
 */
package com.dorvevex.sdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.Calendar;

public class ClickLimiter {

  public static ClickLimiter getInstance() {
    return InstanceHolder.instance;
  }

  private static class InstanceHolder {
    private static ClickLimiter instance = new ClickLimiter();
  }

  private ISPUtils spUtils = CM.use(ISPUtils.class);
  private static IStringUtils stringUtils = CM.use(IStringUtils.class);

  private int clickCount;
  private String clickDate;

  /**
   * A missing, empty or malformed stored value leaves clickDate null and clickCount 0; spUtils is
   * already set here because field initializers run before the constructor body.
   */
  public ClickLimiter() {
    Context context = AdManager.getInstance().getAppContext();
    String saveTime = spUtils.getString(context, "key_dsp_click_time", null);
    if (TextUtils.isEmpty(saveTime)) {
      return;
    }
    // stored as "date,count"
    String[] strings = saveTime.split(",");
    if (strings.length == 2) {
      clickDate = strings[0];
      clickCount = stringUtils.intValue(strings[1], 0);
    }
  }

  /**
   * Only AdInfo entities that are not completed are counted; all others pass at once. The stored
   * limit is raised to at least 15, so with a stored 10 the 16th click of the day returns true,
   * and the default Integer.MAX_VALUE never triggers.
   */
  public boolean checkClickLimit(AbstractDownloadTask advEntity) {
    if (!(advEntity instanceof AdInfo)) {
      return false;
    }

    boolean completed = advEntity.isCompleted();
    if (completed) {
      return false;
    }

    resetIfNewDay();
    clickCount++;
    Context context = AdManager.getInstance().getAppContext();
    int limitCount = spUtils.getInt(context, "key_dsp_click_limit", Integer.MAX_VALUE);
    limitCount = Math.max(limitCount, 15);
    spUtils.putString(context, "key_dsp_click_time", clickDate + "," + clickCount);
    return (clickCount > limitCount);
  }

  private void resetIfNewDay() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int dayOfMonth = calendar.get(Calendar.DATE);

    String today = year + "-" + month + "-" + dayOfMonth;
    if (!today.equals(clickDate)) {
      clickDate = today;
      clickCount = 0;
    }
  }

}
