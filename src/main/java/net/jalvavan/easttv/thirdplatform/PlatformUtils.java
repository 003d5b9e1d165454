package net.jalvavan.easttv.thirdplatform;

import android.content.Context;

import net.jalvavan.easttv.thirdplatform.login.ALoginPlatform;

public class PlatformUtils {

    public static boolean isClientInstalled(@ALoginPlatform int platform, Context context) {
        return LoginHelper.isPlatformInstalled(platform, context);
    }
}
