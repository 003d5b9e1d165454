package com.xyz.sdk.e.components.device;

import android.content.Context;

/** The preferences shared between the app's processes through XYZMultiContentProvider. */
public final class PrefsHelper {

    private static final String FILE = "xyz_multi_data";

    private PrefsHelper() {
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, def);
    }
}
