/*
 * Material view whose layout holds a media container. addMediaLayout inserts an animated frame
 * holding a MediaView and remembers that MediaView, so getMediaView can hand it to the base class.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.dialog.R;
import com.xyz.sdk.e.display.BaseMaterialView;
import com.xyz.sdk.e.display.MediaView;
import com.xyz.sdk.e.display.d_2;

public class CommonMaterialView extends BaseMaterialView {

    private MediaView mediaView;

    public CommonMaterialView(Context context) {
        super(context);
    }

    public CommonMaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserting at index 0 puts the frame beneath any existing children of the container. Until
     * this method is called, getMediaView returns null.
     */
    public void addMediaLayout(FrameLayout layout, MediaView mediaView) {
        this.mediaView = mediaView;
        FrameLayout container = (FrameLayout) findViewById(R.id.adv_media_view_container);
        container.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_material_view_common;
    }

    @Override
    public d_2 getMediaView() {
        return mediaView;
    }
}
