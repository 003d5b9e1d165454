package com.my.sdk.stpush.business.statistics.storage;

import android.content.Context;

/**
 * Key-value storage of the push statistics.
 */
public interface StorageProvider {

    String getString(Context context, String prefsName, String key, String defaultValue);

    void putString(Context context, String prefsName, String key, String value);
}
