package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.service.PeriodicScheduler;
import com.sh.sdk.shareinstall.business.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.SpTaskUtils;

import java.util.Calendar;

/**
 * 任务时间检查器 - 负责检查任务保存时间和启动定时任务
 */
public class TaskTimeChecker {

    /**
     * This clears the task preferences once the calendar day has changed since they were saved. A
     * saveTime of 0 means nothing was saved, so nothing is cleared.
     */
    public static void checkTaskSaveTime(Context context) {
        if (CheckUtils.isUnavailable(context)) {
            return;
        }

        long saveTime = SpTaskUtils.getLong(context, "sp_task_save_time", 0);
        if (saveTime > 0) {
            Calendar saveCal = Calendar.getInstance();
            saveCal.setTimeInMillis(saveTime);

            int saveYear = saveCal.get(Calendar.YEAR);
            int saveDay = saveCal.get(Calendar.DAY_OF_YEAR);

            Calendar nowCal = Calendar.getInstance();
            int nowYear = nowCal.get(Calendar.YEAR);
            int nowDay = nowCal.get(Calendar.DAY_OF_YEAR);

            // A year change alone is enough. This covers Dec 31 to Jan 1, where DAY_OF_YEAR drops.
            if (nowYear > saveYear) {
                SpTaskUtils.clear(context);
            }

            if (nowYear == saveYear && nowDay > saveDay) {
                SpTaskUtils.clear(context);
            }
        }

        // The periodic task is started whether or not anything was cleared, but not when the
        // context is unavailable.
        PeriodicScheduler.getInstance().startPeriodicTask(context);
    }
}
