/*
 * A GDT-specific LoadMaterialError subclass that adds no state, passing code, message and the
 * optional cause straight to the base constructors.
 */
package com.xyz.sdk.ads.source.gdt;

import com.xyz.sdk.core.mediation.source.LoadMaterialError;

public class GdtLoadMaterialError extends LoadMaterialError {
    public GdtLoadMaterialError(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    public GdtLoadMaterialError(int code, String message) {
        super(code, message);
    }
}
