package app.player.startup;

import android.app.Application;

import app.ads.XyzAdInitializer;

/**
 * First start step of the ad SDK, called by CoreInitializer: XyzAdInitializer's pre-init, which
 * needs only the context.
 */
public class PlayerStartup {

    public static void init(Application application) {
        XyzAdInitializer.preInit(application);
    }
}
