package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.renveza.common.base.ForegroundTracker;

/**
 * Finds the activity behind a context and tells whether it can still show anything.
 */
public class ActivityUtils {

    /**
     * The activity the context is or wraps; null for other contexts.
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    public static Activity getActivityFromContext(Context context) {
        return getActivity(context);
    }

    public static boolean isNonActivityContext(Context context) {
        return getActivity(context) == null;
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /**
     * True for a null context, and for an activity that is finishing or destroyed; an application
     * or service context stays valid.
     */
    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = getActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isDestroyed(Context context) {
        return isInvalid(context);
    }

    public static boolean isActivityFinished(Context context) {
        return isInvalid(context);
    }

    public static boolean isActivityUnavailable(Context context) {
        return isInvalid(context);
    }

    public static boolean isContextInvalid(Context context) {
        return isInvalid(context);
    }

    /**
     * Whether the context's activity is the one the app shows in the foreground now.
     */
    public static boolean isForeground(Context context) {
        Activity activity = getActivity(context);
        return activity != null && ForegroundTracker.isForeground()
                && activity == ForegroundTracker.getCurrentActivity();
    }
}
