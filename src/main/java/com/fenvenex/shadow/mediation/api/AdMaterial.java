package com.fenvenex.shadow.mediation.api;

/**
 * Marker interface for ad materials.
 */

public interface AdMaterial {
}
