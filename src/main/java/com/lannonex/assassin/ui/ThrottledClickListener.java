package com.lannonex.assassin.ui;

import android.view.View;

import java.util.Calendar;

/**
 * Click event listener throttled by interval.
 * <p>
 * 控件点击事件防抖, 防止短时间内多次点击
 *
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    /**
     * Clicks within this many milliseconds of the last accepted click are dropped.
     */
    private static final int CLICK_INTERVAL_MS = 1000;

    private long lastClickTime = 0;


    @Override
    public void onClick(View v) {

        // Wall-clock time, so a clock change can open or shorten the window.
        long now = Calendar.getInstance().getTimeInMillis();

        // Throttle the click event so that the action is only fired by one per {@link #CLICK_INTERVAL_MS}.
        if ((now - lastClickTime) > CLICK_INTERVAL_MS) {
            // Only accepted clicks move the window; dropped clicks do not extend it.
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    /**
     * Callback method to replace onClick method.
     *
     * @param v the clicked view
     */
    public abstract void onThrottledClick(View v);
}
