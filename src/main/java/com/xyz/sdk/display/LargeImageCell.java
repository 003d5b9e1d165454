package com.xyz.sdk.display;

import android.view.View;
import android.widget.ImageView;

import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;

/** One large image across the media area. */
public class LargeImageCell {

    private final View root;
    private final ImageView imageView;

    public LargeImageCell(View root) {
        this.root = root;
        this.imageView = (ImageView) root;
    }

    public void bind(Image image, float radiusDp, float[] radiusDpArray, int scaleType) {
        if (scaleType == MaterialViewSpec.SCALE_TYPE_FIXXY) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (scaleType == MaterialViewSpec.SCALE_TYPE_FIX_CENTER) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        CM.use(IImageLoader.class).loadImage(root.getContext(), imageView, image.getUrl(), 0, 0, 0);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }
}
