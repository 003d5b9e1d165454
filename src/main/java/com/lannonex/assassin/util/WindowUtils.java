package com.lannonex.assassin.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window flags the screens and dialogs set.
 */
public class WindowUtils {

    public static void setKeepScreenOn(Context context, boolean on) {
        if (context instanceof Activity) {
            setFlag(((Activity) context).getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, on);
        }
    }

    public static void setFullScreen(Window window, boolean on) {
        setFlag(window, WindowManager.LayoutParams.FLAG_FULLSCREEN, on);
    }

    /** Hides the status and navigation bars until the user swipes them in. */
    public static void setImmersive(Window window, boolean on) {
        if (window == null) {
            return;
        }
        int flags = on ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Dialog window without the dimmed background. */
    public static void setDim(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    static void setFlag(Window window, int flag, boolean on) {
        if (window == null) {
            return;
        }
        if (on) {
            window.addFlags(flag);
        } else {
            window.clearFlags(flag);
        }
    }
}
