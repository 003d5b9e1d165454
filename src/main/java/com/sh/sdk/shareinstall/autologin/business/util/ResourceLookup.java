package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;

/**
 * Finds the host app's images by name, as the theme models give them; 0 when there is none.
 */
public class ResourceLookup {

    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
