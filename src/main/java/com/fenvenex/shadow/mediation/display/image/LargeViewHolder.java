/*
 * Holds the large-image view of the image cell and loads one image into it, with corner rounding
 * and sizing chosen by the caller's spec. An image with a positive resource id is set directly;
 * otherwise its URL goes to the SDK's shared image loader.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.source.Image;
import com.fenvenex.shadow.mediation.view.RoundImageView;

public class LargeViewHolder {
    private View itemView;
    private RoundImageView largeImageView;

    public LargeViewHolder(View itemView) {
        this.itemView = itemView;
        largeImageView = itemView.findViewById(R.id.adv_iv_image_media_cell_large);
    }

    public void loadImage(Image image, float radius, float[] radiusArray, int scaleType) {
        if (image == null) {
            return;
        }
        // A positive single radius takes precedence over the per-corner array; if neither applies,
        // the view keeps its current corners.
        if (radius > 0) {
            largeImageView.setCornerRadius(radius);
        } else if (radiusArray != null) {
            largeImageView.setCornerRadius(radiusArray);
        }
        // scale type 1 fills the parent, otherwise keep the image's aspect ratio
        if (scaleType == 1) {
            // Both the holder root and the image view are stretched, so the image fills whatever
            // space the cell gives it.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);
            ViewGroup.LayoutParams imParams = largeImageView.getLayoutParams();
            imParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            largeImageView.setLayoutParams(imParams);
        } else {
            int w = image.getWidth();
            int h = image.getHeight();
            // Defaults to 16:9 when the image has no usable size; a 1200 by 600 image gives a
            // ratio of 2.0 instead.
            float ratio = 1.7777778f;
            if (w > 0 && h > 0) {
                ratio = (float) w / h;
            }
            largeImageView.setRatio(ratio);
        }
        int resourceId = image.getResourceId();
        // A bundled resource takes priority and skips the URL entirely.
        if (resourceId > 0) {
            largeImageView.setImageResource(resourceId);
            return;
        }
        String url = image.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = largeImageView.getContext();
        SdkDelegate.getInstance().getImageLoader().loadImage(context, largeImageView, url);
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }
}
