/*
 * Marks an authentication failure as a VAdError, optionally tied to the failed request.
 */
package com.solmevik.network.err;

import android.content.Intent;

import com.solmevik.network.core.NetworkRequest;
import com.fenvenex.shadow.base.VAdError;

public class AuthFailureError extends VAdError {
    private Intent intent;

    public AuthFailureError(NetworkRequest request) {
        super(request);
    }

    public AuthFailureError() {
        super();
    }

    @Override
    public String getMessage() {
        // The fixed credentials message replaces the inherited one only while intent is set.
        return this.intent != null ? "User needs to (re)enter credentials." : super.getMessage();
    }
}
