package com.renveza.common.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renveza.common.R;

/**
 * A toast drawn inside an activity's content view, for when the system toast can't show (the
 * app's notifications are off). One shows at a time; cancel removes the current one, and the
 * current PrimaryToast too.
 */
public class StyledToast {

    private static final long SHORT_MS = 2000;
    private static final long LONG_MS = 3500;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static StyledToast current;

    private final Activity activity;
    private final View view;
    private final int duration;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };

    private StyledToast(Context context, int layout, int textId, int background, CharSequence message, int duration) {
        this.activity = (Activity) context;
        this.duration = duration;
        view = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) view.findViewById(textId)).setText(message);
        view.setBackgroundResource(background);
    }

    public static StyledToast makeText(Context context, CharSequence message, int duration) {
        return new StyledToast(context, R.layout.layout_toastwithbg, R.id.msg, R.drawable.sharp_toast_day, message, duration);
    }

    public static StyledToast makeOvalText(Context context, CharSequence message, int duration) {
        return new StyledToast(context, R.layout.layout_toast_oval, R.id.tv_msg, R.drawable.bg_soild_70000000, message, duration);
    }

    public View getView() {
        return view;
    }

    public void show() {
        cancel();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        current = this;
        HANDLER.postDelayed(hide, duration == android.widget.Toast.LENGTH_LONG ? LONG_MS : SHORT_MS);
    }

    private void remove() {
        HANDLER.removeCallbacks(hide);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current == this) {
            current = null;
        }
    }

    public static void cancel() {
        PrimaryToast.cancelCurrent();
        if (current != null) {
            current.remove();
        }
    }
}
