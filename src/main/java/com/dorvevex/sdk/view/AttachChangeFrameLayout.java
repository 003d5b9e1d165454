/*
 * A FrameLayout that tells one optional listener when it is attached to or detached from a window.
 * The listener hears of each event only after the superclass has handled it. Setting a new
 * listener replaces the old one, and passing null stops forwarding.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AttachChangeFrameLayout extends FrameLayout {

    /**
     * Package-private, so code in the same package can also set or read it without going through
     * setAttachChangeListener.
     */
    AttachChangeListener listener;

    public AttachChangeFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AttachChangeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachChangeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetachedFromWindow();
        }
    }

    public void setAttachChangeListener(AttachChangeListener listener) {
        this.listener = listener;
    }

    public interface AttachChangeListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
