/*
 * Returns true when a context is invalid per ActivityUtils, resolves to no activity, or belongs to
 * an activity that is finishing.
 */
package com.lannonex.assassin.util;

import android.app.Activity;
import android.content.Context;

import com.gx.easttv.core.common.utils.ActivityUtils;

public class ContextUtils {

    public static boolean isContextInvalid(Context ctx) {
        if (ActivityUtils.isInvalid(ctx)) {
            return true;
        }

        Activity activity = ActivityUtils.getActivity(ctx);
        if (activity == null || activity.isFinishing()) {
            return true;
        }

        return false;
    }


}
