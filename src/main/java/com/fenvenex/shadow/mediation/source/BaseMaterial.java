/*
 * Abstract embedded material built from an ad record that adds no behaviour of its own beyond
 * joining its base class with the contract interface.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdRecord;

public abstract class BaseMaterial extends EmbeddedMaterial implements EmbeddedMaterialContract {

    public BaseMaterial(AdRecord materialInfo) {
        super(materialInfo);
    }
}
