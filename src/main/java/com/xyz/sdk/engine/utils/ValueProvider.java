package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Integer values by key (a permission's grant state, for instance). */
public interface ValueProvider {

    int getInt(Context context, String key);
}
