/*
 * Moves toast requests onto the main thread and decides how to show them. showToast and
 * showOvalToast post to a main-looper handler when called from another thread and otherwise show
 * at once. The Now methods drop requests for a finishing or destroyed Activity, use PrimaryToast
 * when ToastChecker allows app toasts (plain toasts also when isOppoR11 matches), and otherwise
 * fall back to ToastFactory.StyledToast on the given Activity or the live current one from
 * ActivityStack. Exceptions while showing are printed, not thrown.
 */
package com.renveza.common.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import android.widget.Toast;

import com.renveza.common.AppContext;
import com.renveza.common.lifecycle.ActivityStack;

/**
 * 统一显示Toast
 */

public class ToastUtils {

    /**
     * The short forms show a short toast over the app's context (AppContext).
     */
    public static void show(String message) {
        showToast(AppContext.getContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * A null app context drops the request; otherwise the string is resolved on the calling thread
     * before any thread switch.
     */
    public static void show(int resId) {
        Context context = AppContext.getContext();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    private static final String OPPO_R11_MODEL = "OPPO R11";
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String message, final int duration) {
        if (!isOnMainThread()) {
            // Context, message and duration are captured and used later on the main thread, so the
            // Activity checks run at that time rather than at call time.
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(context, message, duration);
                }
            });
        } else {
            showToastNow(context, message, duration);
        }
    }

    private static void showToastNow(Context context, String message, int duration) {
        try {
            // Only Activity contexts are checked: finishing ones on every API level, destroyed
            // ones from API 17, where isDestroyed exists.
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                    return;
                }
            }

            // If app toasts are not allowed and the context is not an Activity, the current
            // activity is used when it is alive; if it is not, the message is dropped without
            // notice.
            if (canShowAppToast(context) || isOppoR11()) {
                PrimaryToast.makeText(context, message, duration).show();
            } else {
                if (context instanceof Activity) {
                    ToastFactory.StyledToast.makeText(context, message, duration).show();
                } else if (isActivityAlive(ActivityStack.currentActivity())) {
                    // 非Activity时，使用当前Activity显示Toast
                    ToastFactory.StyledToast.makeText(ActivityStack.currentActivity(), message, duration).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showOvalToastNow(Context context, String message, int duration){
        try {
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                    return;
                }
            }
            // There is no model check here, and the non-Activity fallback calls
            // StyledToast.makeText.
            if (canShowAppToast(context)) {
                PrimaryToast.makeOvalText(context, message, duration).show();
            } else {
                if (context instanceof Activity) {
                    ToastFactory.StyledToast.makeOvalText(context, message, duration).show();
                } else if (isActivityAlive(ActivityStack.currentActivity())) {
                    // 非Activity时，使用当前Activity显示Toast
                    ToastFactory.StyledToast.makeText(ActivityStack.currentActivity(), message, duration).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showOvalToast(final Context context,final String message,final int duration){
        if(!isOnMainThread()){
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOvalToastNow(context, message, duration);
                }
            });
        }else{
            showOvalToastNow(context, message, duration);
        }
    }

    /**
     * Alive means non-null, not finishing and, from API 17, not destroyed; below API 17
     * destruction is not checked.
     */
    public static boolean isActivityAlive(Activity activity) {
        return (activity != null && !activity.isFinishing() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                        || !activity.isDestroyed()));
    }

    private static boolean isOppoR11() {
        return OPPO_R11_MODEL.equals(Build.MODEL);
    }

    private static boolean canShowAppToast(Context context) {
        return ToastChecker.canShowAppToast(context);
    }

    private static boolean isOnMainThread() {
        // A thread without a looper gets null from myLooper and counts as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
