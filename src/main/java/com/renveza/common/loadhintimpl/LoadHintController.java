package com.renveza.common.loadhintimpl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Shows one state of a load hint over a target view. The target is moved into a frame that takes
 * its place in the parent; a state's view covers the frame and the target is hidden until
 * showSuccess. release puts the target back.
 */
public class LoadHintController {

    private final View target;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener listener;
    private final ViewGroup frame;
    private ViewGroup parent;
    private int index;
    private View shown;

    LoadHintController(View target, List<Callback> callbacks, Callback.OnReloadListener listener) {
        this.target = target;
        this.callbacks = callbacks;
        this.listener = listener;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (target.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) target.getParent();
            index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            frame = new FrameLayout(target.getContext());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
        } else if (target instanceof ViewGroup) {
            // a target outside any layout holds the hint itself
            frame = (ViewGroup) target;
        } else {
            frame = null;
        }
    }

    public void showSuccess() {
        removeShown();
        target.setVisibility(View.VISIBLE);
    }

    public void showCallback(Class<? extends Callback> type) {
        if (frame == null) {
            return;
        }
        for (Callback callback : callbacks) {
            if (callback.getClass() == type) {
                removeShown();
                shown = callback.obtainView(target.getContext(), frame, listener);
                if (shown.getParent() instanceof ViewGroup) {
                    ((ViewGroup) shown.getParent()).removeView(shown);
                }
                frame.addView(shown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (frame != target) {
                    target.setVisibility(View.INVISIBLE);
                }
                return;
            }
        }
    }

    private void removeShown() {
        if (shown != null && frame != null) {
            frame.removeView(shown);
        }
        shown = null;
    }

    public void release() {
        showSuccess();
        if (parent != null && frame != target) {
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            frame.removeView(target);
            parent.removeView(frame);
            parent.addView(target, index, params);
            parent = null;
        }
    }
}
