/*
 * Ignores clicks that arrive within one second of the last accepted click and calls onSafeClick
 * for the rest.
 */
package com.lannonex.assassin.listener;

import android.view.View;

import java.util.Calendar;

public abstract class SafeClickListener implements View.OnClickListener {
    private static final int CLICK_INTERVAL_MS = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long time = Calendar.getInstance().getTimeInMillis();
        // The comparison is strictly greater, so a click exactly 1000 ms after an accepted one is
        // dropped.
        if (time - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = time;
            onSafeClick(view);
        }
    }

    public abstract void onSafeClick(View v);
}
