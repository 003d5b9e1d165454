/*
 * Stacks three full-size FrameLayouts and hands them out as a small pool. acquireLayout moves
 * layouts from the idle list to the active list in order, and hideOthers makes every active layout
 * except one invisible.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SplashView extends FrameLayout {

    private List<FrameLayout> idleLayouts = new ArrayList<>(3);
    private List<FrameLayout> activeLayouts = new ArrayList<>(3);

    public SplashView(@NonNull Context context) {
        super(context);
        initLayouts(context);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayouts(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayouts(context);
    }

    private void initLayouts(Context context) {
        for (int i = 0; i < 3; ++i) {
            FrameLayout layout = new FrameLayout(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(layout, params);
            idleLayouts.add(layout);
        }
    }

    /**
     * Synchronized so that concurrent callers get distinct layouts; a fourth call finds the idle
     * list empty, and remove(0) throws IndexOutOfBoundsException.
     */
    public synchronized FrameLayout acquireLayout() {
        FrameLayout layout = idleLayouts.remove(0);
        activeLayouts.add(layout);
        return layout;
    }

    /**
     * Layouts are compared by identity. The method never makes visibleLayout visible itself and
     * leaves idle layouts untouched.
     */
    public void hideOthers(ViewGroup visibleLayout) {
        int size = activeLayouts.size();
        for (int i = 0; i < size; ++i) {
            FrameLayout layout = activeLayouts.get(i);
            if (layout != visibleLayout) {
                layout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
