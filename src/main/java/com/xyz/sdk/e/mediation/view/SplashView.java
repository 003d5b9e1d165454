/*
 * Holds a fixed pool of full-size child FrameLayouts stacked on top of each other and hands them
 * out one at a time as containers. obtainLayout moves the first free layout to the used list, or
 * returns the SplashView itself when asked; hideAllExcept then hides every handed-out layout
 * except the given one. Only the count constructor fills the pool; the other constructors run init
 * with count 0 and add no children.
 */
package com.xyz.sdk.e.mediation.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SplashView extends FrameLayout {
    /**
     * Each pooled layout is in exactly one of these lists, starting in the free list and moved to
     * the used list when handed out.
     */
    private List<FrameLayout> freeLayouts = new ArrayList<>(3);
    private List<FrameLayout> usedLayouts = new ArrayList<>(3);
    private int count = 0;

    public SplashView(@NonNull Context context, int count) {
        super(context);
        this.count = count;
        init(context);
    }

    private void init(Context context) {
        for (int i = 0; i < count; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            // Both -1 values mean MATCH_PARENT, so every pooled layout covers the whole view.
            addView(frameLayout, new LayoutParams(-1, -1));
            freeLayouts.add(frameLayout);
        }
    }

    /**
     * Returning this leaves the pool untouched. Otherwise the list throws
     * IndexOutOfBoundsException once all count layouts are handed out, so callers may take at most
     * count.
     */
    public synchronized FrameLayout obtainLayout(boolean useSelf) {
        if (useSelf)
            return this;
        FrameLayout fl = freeLayouts.remove(0);
        usedLayouts.add(fl);
        return fl;
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Compares by reference and only looks at handed-out layouts; passing the SplashView itself,
     * or any view not in the list, hides them all. Nothing here makes a layout visible again.
     */
    public void hideAllExcept(ViewGroup fl) {
        int size = usedLayouts.size();
        for (int i = 0; i < size; i++) {
            FrameLayout layout = usedLayouts.get(i);
            if (layout != fl) {
                layout.setVisibility(INVISIBLE);
            }
        }
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
