package com.xyz.sdk.core.mediation.source;

/** A full-screen video feed ad (draw video). */
public interface IDrawVideoMaterial extends IEmbeddedMaterial {
}
