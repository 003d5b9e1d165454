/*
 * Video cell that hands itself to the material's bindMediaView for rendering and sizes itself from
 * the spec. In the normal case its height follows the width and the video ratio, while style 32
 * switches it to the full height the parent offers. The two fields set in bind are read on the
 * next measure pass.
 */
package com.xyz.sdk.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;

public class VideoMediaCell extends XYZMediaView implements ManagedMaterialCell {

    private boolean isFullScreen = false;
    private float videoRatio;

    public VideoMediaCell(Context context) {
        super(context);
    }

    public VideoMediaCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMediaCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;

        // Width is passed through unchanged; only the height spec is replaced, and it is always
        // forced to EXACTLY.
        if (!isFullScreen) {
            if (videoRatio != 0) {
                // videoRatio is width over height; a 1080 px width with ratio 1.5 gives a height
                // of 720.
                int videoHeight = (int) (MeasureSpec.getSize(widthSpec) / videoRatio);
                heightSpec = MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY);
            } else {
                // default to 16:9
                int videoHeight = (int) (MeasureSpec.getSize(widthSpec) / 16f * 9);
                heightSpec = MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY);
            }
        } else {
            // Full-screen mode keeps the size the parent offers for height but forces it to
            // EXACTLY, whatever mode the parent used.
            int screenHeight = MeasureSpec.getSize(heightMeasureSpec);
            heightSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Views from a previous bind are removed first, so the material's bindMediaView starts from an
     * empty container; its other two arguments are passed as null.
     */
    @Override
    public void bind(int style, MaterialViewSpec spec, IEmbeddedMaterial material) {

        int childCount = getChildCount();
        videoRatio = spec.videoRatio;
        isFullScreen = style == 32;

        if (childCount > 0) {
            removeAllViews();
        }

        material.bindMediaView(this, null, null);
    }

    @Override
    public View getRoot() {
        return this;
    }
}
