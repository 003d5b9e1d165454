/*
 * Lays out three ImageViews in one row with equal widths and 3 dp gaps, sizing them from the width
 * it is given. Each view starts with a default background, and loadImages replaces it through
 * SdkDelegate's image loader.
 */
package com.fenvenex.shadow.mediation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkDelegate;

import java.util.List;

public class GroupImageLayout extends ViewGroup {
    private int width;
    private int spacing;
    private int reserved;
    /**
     * Always three; initImages creates them and adds them as children, so they exist before any
     * measure or layout.
     */
    private ImageView[] images = new ImageView[3];
    private int imageWidth;
    private int imageHeight;


    public GroupImageLayout(@NonNull Context context) {
        super(context);
        initImages(context);
    }

    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initImages(context);
    }

    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImages(context);
    }

    @SuppressLint("NewApi")
    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initImages(context);
    }

    private void initImages(Context context) {
        spacing = SdkDelegate.getInstance().toPx(context, 3.0F);
        for (int i = 0; i < 3; ++i) {
            images[i] = new ImageView(context);
            images[i].setImageResource(R.drawable.adv_default_bg);
            images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(images[i]);
        }
    }

    /**
     * Only the width is taken from the spec; the height is forced to two thirds of one image's
     * width. Example: width 300 with spacing 9 gives imageWidth (300 - 18) / 3 = 94 and a height
     * of 62.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        imageWidth = (width - spacing * 2) / 3;
        imageHeight = 2 * imageWidth / 3;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child gets explicit bounds starting at i * (imageWidth + spacing).
        for (int i = 0; i < 3; ++i) {
            int left = i * imageWidth + i * spacing;
            images[i].layout(left, 0, left + imageWidth, imageHeight);
        }
    }

    /**
     * A null or empty list does nothing; only the first three URLs are used, and any image without
     * a URL keeps the default background.
     */
    public void loadImages(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (int i = 0; i < 3 && i < urls.size(); i++) {
            String url = urls.get(i);
            SdkDelegate.getInstance().getImageLoader().loadImage(getContext(), images[i], url);
        }
    }
}
