/*
 * Adapts host-supplied IFullCustomParams to the ILocationProvider interface, passing through its
 * coordinates and time without any caching or system lookup.
 */
package com.xyz.sdk.engine.components.biz.params;

import android.content.Context;

import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.common.ILocationProvider;
import com.xyz.sdk.e.common.Location;

public class LocationAdapter implements ILocationProvider {

    IFullCustomParams fullParams;

    public LocationAdapter(IFullCustomParams fullParams) {
        this.fullParams = fullParams;
    }

    @Override
    public long lbsTime() {
        return fullParams.lbsTime();
    }

    @Override
    public Location location(Context context, boolean forceRefresh) {
        // forceRefresh is ignored, and a new Location is built on every call, so the result is
        // never null.
        return new Location(fullParams.lat(), fullParams.lng());
    }

}
