package com.lannonex.assassin.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The game's "screenFlash" switch: keeps the screen lit while on.
 */
public class ScreenFlashUtils {

    public static void setFlash(Activity activity, boolean on) {
        if (activity == null) {
            return;
        }
        WindowUtils.setFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, on);
    }
}
