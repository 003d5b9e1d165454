/*
 * Small Android helpers for checking activity state, converting units, reading resources through
 * the SDK delegate's context, and testing whether a time falls on the same day.
 */
package com.fenvenex.shadow.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.fenvenex.shadow.base.SdkDelegate;

public class UiUtils {

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public static int dpToPx(Context context, float value) {
        // The scale is densityDpi / 160, and adding 0.5 rounds to the nearest pixel: 10 dp at 480
        // dpi gives 30 px.
        return (int) (value * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }

    public static int spToPx(Context context, float value) {
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * value + 0.5);
    }

    public static float pxToDp(Context context, int value) {
        // Rounds to a whole number before returning it as a float: 45 px at density 3.0 gives
        // 15.5, truncated to 15.0.
        return (int) (value / context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static Drawable getDrawable2(int resId) {
        // These resource helpers use SdkDelegate's context rather than one passed in, so resources
        // resolve against that context's configuration.
        return SdkDelegate.getInstance().getContext().getResources().getDrawable(resId);
    }

    public static String getString7(int resId) {
        return SdkDelegate.getInstance().getContext().getResources().getString(resId);
    }

    public static int getColor2(int id) {
        Resources res = SdkDelegate.getInstance().getContext().getResources();
        return res.getColor(id);
    }

    public static boolean isSameDay(long timestamp) {
        Time today = new Time();
        today.setToNow();
        Time someDay = new Time();
        someDay.set(timestamp);
        // Compares only year, month and day in the default time zone; the time of day is ignored.
        return someDay.year == today.year && someDay.month == today.month && someDay.monthDay == today.monthDay;
    }

}
