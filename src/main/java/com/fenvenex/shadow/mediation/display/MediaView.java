/*
 * Stacks three children in one frame: an image cell, a video cell, and a label ImageView. Because
 * the label is added last, it draws on top at the bottom-right corner. showAsStyle picks a cell by
 * style number, hides the other, and passes the style, spec and material on to the chosen cell.
 * BaseMaterialView and MaterialViewCompat take their label from here whenever a media view is
 * present.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.api.IImageMediaCell;
import com.fenvenex.shadow.mediation.display.api.IMediaView;
import com.fenvenex.shadow.mediation.display.api.IVideoMediaCell;
import com.fenvenex.shadow.mediation.display.image.ImageMediaCell;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;

public class MediaView extends FrameLayout implements IMediaView {

    private IImageMediaCell mImageMediaCell;
    private IVideoMediaCell mVideoMediaCell;
    private ImageView mLabelView;

    public MediaView(Context context) {
        super(context);
        init(context);
    }

    public MediaView(@NonNull Context context,
                      @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaView(@NonNull Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MediaView(@NonNull Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Both cells are created and attached at once and shown or hidden later. Their roots are added
     * before the label, so the label stays above them.
     */
    private void init(Context context) {
        mImageMediaCell = new ImageMediaCell(context);
        mVideoMediaCell = new VideoMediaCell(context);
        addView(mImageMediaCell.getRoot());
        addView(mVideoMediaCell.getRoot());
        mLabelView = new ImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits in the bottom-right corner at its natural size.
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(mLabelView, lp);
    }

    /**
     * For a style not listed in either branch, neither cell is updated and their visibility stays
     * as it was, so both may remain visible.
     */
    @Override
    public void showAsStyle(int style, MaterialViewSpec spec, IEmbeddedMaterial material) {
        // image styles
        if (style == 1 || style == 2 || style == 4) {
            mVideoMediaCell.setVisibility(GONE);
            mImageMediaCell.setVisibility(VISIBLE);
            mImageMediaCell.showAsStyle(style, spec, material);
        } else if (style == 8 || style == 32) { // video styles
            mImageMediaCell.setVisibility(GONE);
            mVideoMediaCell.setVisibility(VISIBLE);
            mVideoMediaCell.showAsStyle(style, spec, material);
        }
    }

    @Override
    public ImageView getLabelView() {
        return mLabelView;
    }

    /**
     * Covariant return: the view itself is returned, typed as MediaView.
     */
    @Override
    public MediaView getRoot() {
        return this;
    }
}
