package com.lannonex.assassin.module.splash.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The agree button's label: startTick marks it ticked and tells the listener once the short tick
 * has played.
 */
public class TickView extends TextView {

    private static final long TICK_MILLIS = 300;
    private boolean ticked;

    public interface OnTickFinishListener {
        void onTickFinished();
    }

    public TickView(Context context) {
        super(context);
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTick(final OnTickFinishListener listener) {
        if (ticked) {
            return;
        }
        ticked = true;
        setText("\u2713 " + getText());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTickFinished();
                }
            }
        }, TICK_MILLIS);
    }
}
