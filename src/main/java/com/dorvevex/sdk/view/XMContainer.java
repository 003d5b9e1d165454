/*
 * Frame layout that reports every touch event it receives to an optional listener, then hands the
 * event to normal FrameLayout dispatch. The listener therefore sees events even when child views
 * consume them.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class XMContainer extends FrameLayout {

    private OnTouchListener touchListener;

    public XMContainer(Context context) {
        super(context);
    }

    public XMContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XMContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XMContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != touchListener) {
            // The listener returns nothing, so it can only observe; the event still goes to super,
            // and the dispatch result is unchanged.
            touchListener.onTouch(XMContainer.this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setXMOnTouchListener(OnTouchListener onTouchListener) {
        // Passing null stops the notifications.
        touchListener = onTouchListener;
    }

    public interface OnTouchListener {
        void onTouch(View v, MotionEvent event);
    }


}
