package com.xyz.sdk.display;

import android.view.View;

import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;

/** A part of a material view that shows one aspect of a feed ad. */
public interface MaterialCell {

    View getRoot();

    void setVisibility(int visibility);

    void bind(int style, MaterialViewSpec spec, IEmbeddedMaterial material);
}
