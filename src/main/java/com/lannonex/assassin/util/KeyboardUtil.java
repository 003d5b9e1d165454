package com.lannonex.assassin.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard.
 */
public class KeyboardUtil {

    /** Focuses the view and opens the keyboard for it after delayMillis. */
    public static void showKeyboard(final Context context, final View view, long delayMillis) {
        if (context == null || view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMillis);
    }
}
