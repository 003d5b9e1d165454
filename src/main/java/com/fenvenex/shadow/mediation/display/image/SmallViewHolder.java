/*
 * Holds the small-image view of the image cell and loads one image into it at a fixed 3:2 ratio. A
 * positive resource id is preferred; otherwise a non-empty URL is passed to the SDK's shared image
 * loader.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.source.Image;
import com.fenvenex.shadow.mediation.view.RoundImageView;

public class SmallViewHolder {
    private View itemView;
    private RoundImageView smallImageView;

    public SmallViewHolder(View itemView) {
        this.itemView = itemView;
        smallImageView = itemView.findViewById(R.id.adv_iv_image_media_cell_small);
    }

    public void loadImage(Image image) {
        if (image == null) {
            return;
        }
        // The ratio stays at 1.5 whatever the image's own size, so a 100 by 100 image still gets a
        // 3:2 frame.
        smallImageView.setRatio(1.5f);
        int resourceId = image.getResourceId();
        if (resourceId > 0) {
            smallImageView.setImageResource(resourceId);
            return;
        }
        String url = image.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = smallImageView.getContext();
        SdkDelegate.getInstance().getImageLoader().loadImage(context, smallImageView, url);
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }
}
