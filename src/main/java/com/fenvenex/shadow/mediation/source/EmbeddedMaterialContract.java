/*
 * Adds nothing to IEmbeddedMaterial; it only names it as a separate type.
 */
package com.fenvenex.shadow.mediation.source;

public interface EmbeddedMaterialContract extends IEmbeddedMaterial {
}
