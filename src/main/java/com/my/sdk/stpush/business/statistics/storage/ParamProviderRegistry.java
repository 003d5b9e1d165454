package com.my.sdk.stpush.business.statistics.storage;

import android.content.Context;

/**
 * Hands the push statistics its storage: the app's SharedPreferences.
 */
public final class ParamProviderRegistry {

    private static ParamProviderRegistry instance;

    private final StorageProvider storageProvider = new StorageProvider() {
        @Override
        public String getString(Context context, String prefsName, String key, String defaultValue) {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
        }

        @Override
        public void putString(Context context, String prefsName, String key, String value) {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    };

    private ParamProviderRegistry() {
    }

    public static synchronized ParamProviderRegistry getInstance() {
        if (instance == null) {
            instance = new ParamProviderRegistry();
        }
        return instance;
    }

    public StorageProvider getStorageProvider() {
        return storageProvider;
    }
}
