/*
 * Contract for a view cell that shows an embedded material's images in a numbered layout mode,
 * exposing its root view and visibility.
 */
package com.fenvenex.shadow.mediation.display.api;

import android.view.View;

import com.fenvenex.shadow.mediation.display.MaterialViewSpec;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;

public interface IImageMediaCell {

    View getRoot();

    void showAsStyle(int imageMode, MaterialViewSpec viewSpec, IEmbeddedMaterial material);

    void setVisibility(int visibility);
}
