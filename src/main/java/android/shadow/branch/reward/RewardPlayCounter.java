/*
 * Counts reward-video plays per account per calendar day in preferences, storing
 * "<millis>,<count>" under a key that ends in the account id. getPlayNum reads that record and
 * yields the next play number, incrementPlayNum writes it back, and isSameDay decides whether the
 * stored count still applies. registerLifecycle is separate: it forwards each activity resume to
 * ActivityTracker.
 */
package android.shadow.branch.reward;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.shadow.branch.ActivityTracker;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Time;

import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.util.NumberUtils;
import com.lannonex.assassin.util.PreferenceUtils;

/**
 * 激励视频播放次数 工具类
 */

public class RewardPlayCounter {

    /**
     * Only onActivityResumed does any work; a null application registers nothing.
     */
    public static void registerLifecycle(@Nullable Application application) {
        if (null == application) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ActivityTracker.onResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * 自增播放次数
     * 返回自增后的次数
     */
    public static int incrementPlayNum() {
        // Example: a stored "t,3" with t today gives num 4, stores "now,4" and returns 4. If t is
        // on an earlier day, num is 1 and "now,1" is stored.
        String key = playNumKey();
        int num = getPlayNum();
        PreferenceUtils.putStringSync(key, System.currentTimeMillis() + "," + num);
        return num;
    }

    private static String playNumKey() {
        return "sp_key_rewardvideo_play_num_" + UserManager.getInstance().getAccid();
    }

    public static int getPlayNum() {
        String key = playNumKey();
        if (TextUtils.isEmpty(key)) {
            return 1;
        }
        // A missing record, a value without exactly two comma-separated parts, or a record from
        // another day all give 1. A first part that is not a number makes Long.valueOf throw
        // NumberFormatException out of this method.
        int num = 1;
        String s = PreferenceUtils.getString3(key, "");
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(",");
            if (split.length == 2) {
                if (isSameDay(Long.valueOf(split[0]))) {
                    num += NumberUtils.parseInt(split[1]);
                }
            }
        }
        return num;
    }

    /**
     * Compares the year, month and day of month of both instants in the default time zone, so two
     * times an hour apart across midnight count as different days.
     */
    public static boolean isSameDay(long time) {
        Time today = new Time(); //系统当前时间
        today.setToNow();

        Time time02 = new Time(); //自己设置时间
        time02.set(time);
        if (time02.year == today.year
                && time02.month == today.month
                && time02.monthDay == today.monthDay) {
            return true;
        } else {
            //不是同一天
            return false;
        }
    }

}
