package com.xyz.sdk.display;

import android.widget.ImageView;

/** The media area of a material view, with the ad label drawn over it. */
public interface LabelMaterialCell extends MaterialCell {

    ImageView getLabelView();
}
