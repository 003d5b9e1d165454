/*
 * Holds UI helpers for rewarded video: a lifecycle hook that runs the look-ad tip on every
 * activity resume, and a per-account daily play counter in preferences. The counter is stored as
 * one "timestamp,count" string under a key built from the current account id. Reading restarts the
 * count for a new calendar day.
 */
package app.ui.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Time;

import app.ads.RewardVideoAdLoader;

import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.IntParser;
import com.lannonex.assassin.util.PreferenceUtils;

public class ActivityUiHelper
{

    public static void registerActivityCallbacks(Application application)
    {
        if (application == null)
            return;
        // Only onActivityResumed does anything, so the tip check runs each time any activity
        // returns to the foreground.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityResumed(@NonNull Activity paramActivity)
            {
                RewardVideoAdLoader.showLookAdTip(paramActivity);
            }

            @Override
            public void onActivityCreated(@NonNull Activity paramActivity, @Nullable Bundle paramBundle)
            {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity paramActivity)
            {

            }

            @Override
            public void onActivityPaused(@NonNull Activity paramActivity)
            {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity paramActivity, @NonNull Bundle paramBundle)
            {

            }

            @Override
            public void onActivityStarted(@NonNull Activity paramActivity)
            {

            }

            @Override
            public void onActivityStopped(@NonNull Activity paramActivity)
            {

            }
        });
    }

    /**
     * Saves the value getTodayPlayCount returns together with the current time and returns it.
     * Example: a stored "<today's millis>,3" becomes "<now>,4" and returns 4. A value from
     * yesterday restarts at 1.
     */
    public static int incrementPlayCount()
    {
        String key = buildPlayCountKey();
        int count = getTodayPlayCount();
        PreferenceUtils.putString2(key, System.currentTimeMillis() + "," + count);
        return count;
    }

    private static String buildPlayCountKey()
    {
        // The account id makes each account keep its own count.
        return "sp_key_rewardvideo_play_num_" + UserSession.getInstance().getAccid();
    }

    /**
     * Compares year, month and day in the device's default time zone, so times on the same local
     * date match whatever their hour.
     */
    public static boolean isSameDay(long lastPlayTimestamp)
    {
        Time now = new Time();
        now.setToNow();
        Time oldTime = new Time();
        oldTime.set(lastPlayTimestamp);

        return oldTime.year == now.year &&
            oldTime.month == now.month &&
            oldTime.monthDay == now.monthDay;
    }

    /**
     * Returns one more than today's stored count, or 1 when nothing is stored, the value has no
     * single comma, or it comes from another day.
     */
    public static int getTodayPlayCount()
    {
        int count = 1;
        String key = buildPlayCountKey();

        if (TextUtils.isEmpty(key))
            return count;
        // stored as "<timestamp>,<count>"
        String value = PreferenceUtils.getString2(key, "");
        if (!TextUtils.isEmpty(value))
        {
            String[] splits = value.split(",");
            if (splits.length == 2)
            {
                // Long.valueOf throws NumberFormatException if the timestamp part is not a number.
                if (ActivityUiHelper.isSameDay(Long.valueOf(splits[0])))
                    count += IntParser.parseInt(splits[1]);
            }
        }
        return count;
    }

}
