package com.xyz.sdk.e.common;

import android.content.Context;

/** The device location and when it was taken. */
public interface ILocationProvider {

    Location location(Context context, boolean refresh);

    long lbsTime();
}
