/*
 * Error type for this source's load failures; both constructors pass code, message and optional
 * cause straight to LoadMaterialError.
 */
package com.xyz.sdk.e.source.juhe;

import com.xyz.sdk.core.mediation.source.LoadMaterialError;

public class JuheLoadError extends LoadMaterialError {

    public JuheLoadError(int errCode, String errMsg, Throwable error) {
        super(errCode, errMsg, error);
    }

    public JuheLoadError(int errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
