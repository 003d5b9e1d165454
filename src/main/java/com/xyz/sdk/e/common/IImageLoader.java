package com.xyz.sdk.e.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Loads images from URLs into views or callbacks. */
public interface IImageLoader {

    interface Callback {
        void onResourceReady(Drawable drawable);

        void onException(Exception e);
    }

    void loadImage(Context context, ImageView imageView, String url, int placeholder, int width, int height);

    void loadImage(Context context, String url, Callback callback);
}
