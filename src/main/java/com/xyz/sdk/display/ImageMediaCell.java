/*
 * Image area of a media view that shows one of three image layouts, picked by the style passed to
 * bind: 1 large, 2 small and 4 a group. Each layout sits in a ViewStub that is inflated only on
 * first use and wrapped in a cell object kept for later binds. Switching styles hides the other
 * cells rather than removing them. Any other style leaves every cell unchanged.
 */
package com.xyz.sdk.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.xyz.sdk.e.core.R;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.Image;

import java.util.List;

public class ImageMediaCell extends FrameLayout implements MaterialCell {

    /**
     * Each stays null until its style is first bound; a non-null value means its stub has already
     * been inflated.
     */
    private LargeImageCell largeImageView;
    private GroupImageCell groupImageView;
    private SmallImageCell smallImageView;

    public ImageMediaCell(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        FrameLayout.inflate(context, R.layout.adv_image_media_cell, this);
    }

    @Override
    public View getRoot() {
        return this;
    }

    public ImageMediaCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageMediaCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * When the material's image list is null or empty, the chosen cell is still shown but not
     * re-bound, so it keeps whatever image an earlier bind gave it.
     */
    @Override
    public void bind(int style, MaterialViewSpec spec, IEmbeddedMaterial material) {

        // large image
        if (style == 1) {

            if (groupImageView != null) {
                groupImageView.hide();
            }

            if (smallImageView != null) {
                smallImageView.hide();
            }

            if (largeImageView != null) {
                largeImageView.show();
            }

            // A ViewStub removes itself from the hierarchy when inflated, which is why the
            // wrapping cell is cached here and the stub is looked up only on this first pass.
            if (largeImageView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.adv_image_media_cell_large_stub);
                View view = stub.inflate();
                largeImageView = new LargeImageCell(view);
            }

            List<Image> images = material.getImageList();
            if (images != null && !images.isEmpty()) {
                Image image = images.get(0);
                // Only the first image is used, together with the spec's radiusDp, radiusDpArray
                // and scaleType.
                largeImageView.bind(image, spec.radiusDp, spec.radiusDpArray, spec.scaleType);
            }

        // group of images
        } else if (style == 4) {

            if (largeImageView != null) {
                largeImageView.hide();
            }

            if (smallImageView != null) {
                smallImageView.hide();
            }

            if (groupImageView != null) {
                groupImageView.show();
            }

            if (groupImageView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.adv_image_media_cell_group_stub);
                View view = stub.inflate();
                groupImageView = new GroupImageCell(view);
            }

            List<Image> images = material.getImageList();
            if (images != null && !images.isEmpty()) {
                // The group cell receives the whole list, unlike the large and small cells, which
                // take only index 0.
                groupImageView.bindImages(images);
            }

        // small image
        } else if (style == 2) {

            if (groupImageView != null) {
                groupImageView.hide();
            }

            if (largeImageView != null) {
                largeImageView.hide();
            }

            if (smallImageView != null) {
                smallImageView.show();
            }

            if (smallImageView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.adv_image_media_cell_small_stub);
                View view = stub.inflate();
                smallImageView = new SmallImageCell(view);
            }

            List<Image> images = material.getImageList();
            if (images != null && !images.isEmpty()) {
                Image image = images.get(0);
                // The small cell gets no spec values, only the first image.
                smallImageView.bind(image);
            }
        }
    }
}
