/*
 * Displays a video ad by adopting the media view that the material builds, replacing any child
 * from an earlier call. It sizes itself at 16:9 of its width, except for style 32, where it takes
 * the height its parent offers. showAsStyle records that choice in fullscreen, and onMeasure reads
 * it.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvenex.shadow.mediation.display.api.IVideoMediaCell;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;

public class VideoMediaCell extends LinearLayout implements IVideoMediaCell {

    private boolean fullscreen = false;

    public VideoMediaCell(Context context) {
        super(context);
    }

    public VideoMediaCell(Context context,
                          @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMediaCell(Context context,
                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoMediaCell(Context context,
                          AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showAsStyle(int style, MaterialViewSpec spec,  IEmbeddedMaterial material) {

        // Built with the spec's context. A null result leaves the cell empty after the removal
        // below.
        View mediaView = material.getTemplateMediaView(spec.context);
        int childCount = getChildCount();

        // style 32 fills the available height
        if (style != 32) {
            fullscreen = false;
        } else {
            fullscreen = true;
        }

        // Clears out the previous material's view so that only one media view is ever shown.
        if (childCount > 0) {
            removeAllViews();
        }

        if (mediaView != null) {
            // The material may hand back a view that still sits in another parent. It is detached
            // first, because addView throws on a view that already has a parent.
            ViewGroup parent = (ViewGroup) mediaView.getParent();
            if (parent != null) {
                parent.removeView(mediaView);
            }
            addView(mediaView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec;
        // Example: a width of 1080 gives 1080 / 16 * 9 = 607.5, truncated to 607, and forced as an
        // exact height whatever the parent's height mode.
        if (!fullscreen) {
            // 16:9 height derived from the width
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = (int) (w / 16.0F * 9.0F);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        } else {
            // Takes the offered height as exact whatever its mode, so an unspecified height of 0
            // measures the cell as 0 tall.
            int h = MeasureSpec.getSize(heightMeasureSpec);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    public View getRoot() {
        return this;
    }

}
