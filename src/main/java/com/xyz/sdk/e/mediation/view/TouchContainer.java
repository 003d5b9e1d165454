/*
 * A FrameLayout that passes every touch event reaching it to an optional listener before normal
 * dispatch to its children. Because this runs in dispatchTouchEvent, the listener also sees events
 * that a child goes on to consume. The listener only observes: it returns nothing and the event
 * then goes to super.dispatchTouchEvent unchanged. AdEventListener is a callback type for
 * ClickInfo events, declared here for other code to use.
 */
package com.xyz.sdk.e.mediation.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvevex.sdk.ClickInfo;

public class TouchContainer extends FrameLayout {

    private TouchListener touchListener;

    public TouchContainer(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null)
            touchListener.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null stops reporting; only one listener is kept, and a new one replaces the old.
     */
    public void setOnTouchPosListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public interface TouchListener {
        void onTouch(View view, MotionEvent event);
    }

    public interface AdEventListener {
        void onAdEvent(ClickInfo clickInfo);
    }

    public TouchContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TouchContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
