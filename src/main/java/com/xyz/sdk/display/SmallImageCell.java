package com.xyz.sdk.display;

import android.view.View;
import android.widget.ImageView;

import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;

/** One small image at the side of the media area. */
public class SmallImageCell {

    private final View root;
    private final ImageView imageView;

    public SmallImageCell(View root) {
        this.root = root;
        this.imageView = (ImageView) root;
    }

    public void bind(Image image) {
        CM.use(IImageLoader.class).loadImage(root.getContext(), imageView, image.getUrl(), 0, 0, 0);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }
}
