/*
 * Counts clicks on native, non-download ads per calendar day and reports once the count passes a
 * daily limit. The date and count persist together as one "date,count" setting. That setting is
 * read when the singleton is first built and rewritten on every counted click, so the count
 * survives restarts within the same day. The holder builds the instance on the first getInstance
 * and reads the context from XMManager, so XMManager must be initialised before then.
 */
package com.fenvenex.xm.ad;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.NativeAdItem;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.Calendar;

/**
 * 每日广告点击次数限制
 */
public class ClickLimiter {
    /**
     * Local date as year-month-day without zero padding; null until a stored value is read or the
     * first click is counted.
     */
    private String lastClickDate;
    /**
     * Clicks counted so far on lastClickDate, including clicks that were blocked.
     */
    private int clickCount;

    public static ClickLimiter getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static ClickLimiter INSTANCE = new ClickLimiter();
    }

    public ClickLimiter() {
        Context context = XMManager.getInstance().getContext();
        String lastClickData = SdkDelegate.getInstance().getStringSetting(context, "key_dsp_click_time", null);
        if (TextUtils.isEmpty(lastClickData)) {
            return;
        }
        // A stored value that does not split into exactly two parts leaves both fields at their
        // defaults, and the first counted click then resets the day.
        String[] split = lastClickData.split(",");
        if (split.length == 2) {
            lastClickDate = split[0];
            clickCount = SdkDelegate.getInstance().parseInt(split[1]);
        }
    }

    public boolean shouldBlockClick(AdItem ad) {
        if (!(ad instanceof NativeAdItem)) {
            return false;
        }
        if (ad.isDownloadApp()) {
            return false;
        }
        resetDailyCountIfNeeded();
        clickCount++;
        Context context = XMManager.getInstance().getContext();
        int dailyClickLimit = SdkDelegate.getInstance().getIntSetting(context, "key_dsp_click_limit", Integer.MAX_VALUE);
        // The floor means a configured limit can never drop below 15, so a stored 5 still allows
        // 15 clicks, and with no setting the limit stays Integer.MAX_VALUE.
        dailyClickLimit = Math.max(dailyClickLimit, 15);
        // Saved before the check, so blocked clicks are persisted as well.
        SdkDelegate.getInstance().saveSetting(context, "key_dsp_click_time", lastClickDate + "," + clickCount);
        // The count rises before the comparison, so with a limit of 15 clicks 1 to 15 return false
        // and the 16th and later return true.
        return clickCount > dailyClickLimit;
    }

    private void resetDailyCountIfNeeded() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String date = year + "-" + month + "-" + day;
        // A different date string, including the first call after a null date, restarts the count
        // at zero before the current click is added.
        if (!date.equals(lastClickDate)) {
            lastClickDate = date;
            clickCount = 0;
        }
    }
}
