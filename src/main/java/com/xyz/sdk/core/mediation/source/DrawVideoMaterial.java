/*
 * Draw-video material base that only passes its IMaterialInfo to EmbeddedMaterialBase.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

public abstract class DrawVideoMaterial extends EmbeddedMaterialBase implements IDrawVideoMaterial {

    public DrawVideoMaterial(IMaterialInfo material) {
        super(material);
    }
}
