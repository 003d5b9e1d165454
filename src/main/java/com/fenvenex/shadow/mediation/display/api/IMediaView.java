/*
 * Contract for the media area of a material view, which changes its display by a numbered mode and
 * exposes its root and a label image.
 */
package com.fenvenex.shadow.mediation.display.api;

import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.MaterialViewSpec;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;

public interface IMediaView {

    ImageView getLabelView();

    View getRoot();

    void showAsStyle(int mediaMode, MaterialViewSpec materialViewSpec, IEmbeddedMaterial material);
}
