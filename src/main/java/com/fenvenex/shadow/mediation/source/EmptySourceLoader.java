/*
 * Fallback fetcher that answers every request with a LoadMaterialError of code 7 and message
 * "empty source", sent to the callback through the SDK handler. MaterialFactoryRegistry hands it
 * out when no fetcher is registered for a key.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MaterialLoadCallback;

class EmptySourceLoader implements MaterialFetcher {

    @Override
    public void fetch(final Context context,
                      final AdSlotInfo loadRequest,
                      final MaterialLoadCallback callback) {
        // Posting means onError runs after fetch has returned, never inside it; the context and
        // request are not used.
        SdkDelegate.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(7, "empty source");
                callback.onError(error);
            }
        });
    }
}
