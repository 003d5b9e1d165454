/*
 * A zero-size view that reports window events to one WindowCallback: attach, detach and
 * window-focus changes. Real and temporary attach and detach all pass through one AtomicBoolean.
 * An attach is therefore reported only once until a matching detach is reported, and the reverse.
 * It also holds a list of views whose click listeners clearClickListeners removes. The view passed
 * to the constructor is not stored.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmptyView extends View {

    /**
     * Starts true, meaning no attach has been reported yet. dispatchAttach flips it to false and
     * dispatchDetach flips it back, so two attaches or two detaches in a row report only the
     * first.
     */
    private final AtomicBoolean attached = new AtomicBoolean(true);
    private List<View> clickViews;
    private WindowCallback callback;

    public EmptyView(Context context, View view) {
        super(context);
        // The 0 x 0 layout params mean the view takes up no space in its parent.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    private void dispatchAttach() {
        // getAndSet fires the callback only on the change from true to false. For example, a
        // temporary detach that finishes without a matching start does not report a second attach.
        if (attached.getAndSet(false)) {
            if (callback != null) {
                callback.onAttachedToWindow();
            }
        }
    }

    private void dispatchDetach() {
        if (!attached.getAndSet(true)) {
            if (callback != null) {
                callback.onDetachedFromWindow();
            }
        }
    }

    public void clearClickListeners() {
        // Does nothing if no list has been set or the list is empty. The list itself is kept, so
        // the same views can be cleared again.
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        dispatchAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dispatchDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        dispatchAttach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        dispatchDetach();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Every focus change is forwarded, with none of the de-duplication used for attach and
        // detach.
        if (callback != null) {
            callback.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setCallback(WindowCallback callback) {
        this.callback = callback;
    }

    public void setClickViewList(List<View> list) {
        this.clickViews = list;
    }

    public interface WindowCallback {
        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onWindowFocusChanged(boolean hasWindowFocus);
    }
}
