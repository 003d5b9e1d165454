/*
 * Frame layout that shows an embedded material's images in one of three layouts, each held in its
 * own view stub and holder class. showAsStyle picks the layout from the mode number and hides the
 * other two holders. The first time a layout is chosen it inflates that stub; later it only shows
 * the existing holder. It then hands the images to that holder. Holders are kept for reuse, so
 * switching modes back and forth inflates each stub only once. An unknown mode changes nothing.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.MaterialViewSpec;
import com.fenvenex.shadow.mediation.display.api.IImageMediaCell;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.Image;

import java.util.List;

/**
 * The setVisibility method that the interface requires is met by the inherited View method.
 */
public class ImageMediaCell extends FrameLayout implements IImageMediaCell {

    private LargeViewHolder mLargeViewHolder;
    private SmallViewHolder mSmallViewHolder;
    private GroupViewHolder mGroupViewHolder;

    public ImageMediaCell(Context context) {
        super(context);
        init(context);
    }

    public ImageMediaCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageMediaCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageMediaCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates the cell layout straight into this frame, so the three stubs are found later by
        // id on this view.
        inflate(context, R.layout.adv_image_media_cell, this);
    }

    @Override
    public void showAsStyle(int mediaMode, MaterialViewSpec viewSpec, IEmbeddedMaterial material) {
        // 1: large image, 4: image group, 2: small image
        if (mediaMode == 1) {
            if (mGroupViewHolder != null) {
                mGroupViewHolder.hide();
            }
            if (mSmallViewHolder != null) {
                mSmallViewHolder.hide();
            }
            if (mLargeViewHolder != null) {
                mLargeViewHolder.show();
            } else {
                // A ViewStub inflates only once and is then replaced in the hierarchy, so a second
                // lookup by this id would not find it; the holder must be kept and reused.
                View root = ((ViewStub) findViewById(R.id.adv_image_media_cell_large_stub)).inflate();
                mLargeViewHolder = new LargeViewHolder(root);
            }
            List<Image> imageList = material.getImageList();
            // The layout is already shown before this check, so a null or empty list leaves it
            // visible without loading anything new.
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            Image image = imageList.get(0);
            // Scale type, single radius and per-corner radius array all come from the spec; only
            // the first image is used.
            int type = viewSpec.scaleType;
            mLargeViewHolder.loadImage(image, viewSpec.radiusDp, viewSpec.radiusDpArray, type);
        } else if (mediaMode == 4) {
            if (mLargeViewHolder != null) {
                mLargeViewHolder.hide();
            }
            if (mSmallViewHolder != null) {
                mSmallViewHolder.hide();
            }
            if (mGroupViewHolder != null) {
                mGroupViewHolder.show();
            } else {
                View root = ((ViewStub) findViewById(R.id.adv_image_media_cell_group_stub)).inflate();
                mGroupViewHolder = new GroupViewHolder(root);
            }
            List<Image> imageList = material.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            // The group holder gets the full list, while the other two modes use only the first
            // image.
            mGroupViewHolder.loadImages(imageList);
        } else if (mediaMode == 2) {
            if (mGroupViewHolder != null) {
                mGroupViewHolder.hide();
            }
            if (mLargeViewHolder != null) {
                mLargeViewHolder.hide();
            }
            if (mSmallViewHolder != null) {
                mSmallViewHolder.show();
            } else {
                View root = ((ViewStub) findViewById(R.id.adv_image_media_cell_small_stub)).inflate();
                mSmallViewHolder = new SmallViewHolder(root);
            }
            List<Image> imageList = material.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            Image image = imageList.get(0);
            mSmallViewHolder.loadImage(image);
        }
    }

    @Override
    public View getRoot() {
        return this;
    }
}
