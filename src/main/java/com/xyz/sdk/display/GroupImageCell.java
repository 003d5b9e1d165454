package com.xyz.sdk.display;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;

import java.util.List;

/** A row of images; each image view of the row takes the image at its index. */
public class GroupImageCell {

    private final ViewGroup root;

    public GroupImageCell(View root) {
        this.root = (ViewGroup) root;
    }

    public void bindImages(List<Image> images) {
        for (int i = 0; i < root.getChildCount(); i++) {
            ImageView child = (ImageView) root.getChildAt(i);
            if (i < images.size()) {
                child.setVisibility(View.VISIBLE);
                CM.use(IImageLoader.class).loadImage(root.getContext(), child, images.get(i).getUrl(), 0, 0, 0);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }
}
