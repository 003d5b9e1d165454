package app.player;

import android.app.Application;

import app.ads.XyzAdInitializer;

/**
 * Second start step of the ad SDK, called by AppInitializer: XyzAdInitializer's init with the
 * app's config (links, custom params, fallback slot plans).
 */
public class PlayerModule {

    public static void init(Application application) {
        XyzAdInitializer.init(application);
    }
}
