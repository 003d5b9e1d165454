/*
 * Media area that stacks an image cell and a video cell in one frame, with a label image overlaid
 * at the bottom-right. bind shows whichever cell matches the style. Both cells are created up
 * front and only their visibility is toggled, and styles other than 1, 2, 4, 8 and 32 change
 * nothing.
 */
package com.xyz.sdk.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.view.ImageViewTryCatch;

public class MediaView extends FrameLayout implements LabelMaterialCell {

    private MaterialCell imageCell;
    private ManagedMaterialCell videoCell;
    private ImageView labelView;

    public MediaView(Context context) {
        super(context);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        imageCell = new ImageMediaCell(context);
        videoCell = new VideoMediaCell(context);

        addView(imageCell.getRoot());
        addView(videoCell.getRoot());

        // Added after both cells, so it is drawn above them; when this MediaView is a
        // BaseMaterialView's media view, that view's getLabelView returns this one.
        labelView = new ImageViewTryCatch(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(labelView, lp);
    }

    @Override
    public MediaView getRoot() {
        return this;
    }

    /**
     * The cell that is not chosen is hidden but keeps its last content, ready to be shown again by
     * a later bind.
     */
    @Override
    public void bind(int style, MaterialViewSpec spec, IEmbeddedMaterial material) {
        // image styles
        if (style == 1
                || style == 2
                || style == 4) {
            videoCell.setVisibility(GONE);
            imageCell.setVisibility(VISIBLE);
            imageCell.bind(style, spec, material);
        // video styles
        } else if (style == 8
                || style == 32) {
            imageCell.setVisibility(GONE);
            videoCell.setVisibility(VISIBLE);
            videoCell.bind(style, spec, material);
        }
    }

    @Override
    public ImageView getLabelView() {
        return labelView;
    }
}
