package com.xm.thirdsdk.amdid;

import android.content.Context;

/**
 * The OAID module: asks the SDK (or its fallback) for the ids.
 */
public interface IOaidFlavor {
    void initOaidSdk(Context context, IXMOaIdSupplier callback);
}
