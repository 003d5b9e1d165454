/*
 * Material loader that never yields materials: each loadMaterials call posts a task to the main
 * handler that fails the callback with error code 7, "empty source".
 */
package com.xyz.sdk.core.mediation.source;

import android.content.Context;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.engine.utils.IHandlerUtils;

class EmptySourceLoader implements MaterialLoader {

    @Override
    public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback callback) {
        // Posting means the callback runs on the main thread after loadMaterials has returned,
        // never inside the call.
        CM.use(IHandlerUtils.class).mainHandler().post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(7, "empty source");
                callback.onError(error);
            }
        });
    }

}
