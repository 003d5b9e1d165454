/*
 * Sets a view's visibility flag, doing nothing when the view is null.
 */
package com.lannonex.assassin.animation;

import android.view.View;

public class VisibilityUtils {

    public static void setVisibility(View view, int visibility) {
        if (view == null) return;

        view.setVisibility(visibility);
    }
}
