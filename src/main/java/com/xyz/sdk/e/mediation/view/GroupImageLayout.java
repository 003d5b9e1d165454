/*
 * Lays out three image views side by side in one row with a fixed gap between them, each cell
 * shaped 3:2 and cropped to fill. onMeasure derives the cell size from the available width and
 * reports the cell height as the layout's height; onLayout places the children from those cached
 * sizes, so it depends on onMeasure having run first. setImages hands up to three URLs to the
 * image loader, one per slot in order; slots without a URL keep the default drawable.
 */
package com.xyz.sdk.e.mediation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IDensityUtils;

import java.util.List;

public class GroupImageLayout extends ViewGroup {

    /**
     * Always three slots, created and added once in init; slot index i is column i.
     */
    private ImageView[] imageViews = new ImageView[3];

    private int spacing;

    private int measuredWidth;
    private int measuredHeight;

    private int itemWidth;
    private int itemHeight;

    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    public GroupImageLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The 3dp gap appears twice in the row, between the first and second and between the
        // second and third cells.
        spacing = densityUtils.dp2px(context, 3);

        for (int i = 0; i < 3; i++) {
            imageViews[i] = new ImageView(context);
            imageViews[i].setImageResource(R.drawable.adv_default_bg);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageViews[i]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < 3; i++) {
            // Each cell starts one cell width plus one gap after the previous: with itemWidth 100
            // and spacing 9 the lefts are 0, 109 and 218.
            int left = i * itemWidth + i * spacing;
            imageViews[i].layout(left + 0, 0, left + itemWidth, itemHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With width 318 and spacing 9, cells are (318-18)/3 = 100 wide and 2*100/3 = 66 tall
        // after integer truncation; pixels lost to the division stay empty at the right edge.
        itemWidth = (measuredWidth - spacing * 2) / 3;
        itemHeight = 2 * itemWidth / 3;
        // Passing exact specs makes the layout report the full given width and exactly one cell's
        // height as its own size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Null or empty lists change nothing; URLs past the third are ignored.
     */
    public void setImages(List<String> images) {
        if (images == null || images.isEmpty())
            return;
        for (int i = 0; i < 3 && i < images.size(); i++) {
            String url = images.get(i);
            // The loader is looked up from CM on every call and told which slot to fill.
            CM.use(IImageLoader.class).loadImage(getContext(),imageViews[i],url,0,0,0);
        }
    }

    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public GroupImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
