/*
 * Process-wide entry point that keeps the Application context, forwards init options to AdManager
 * and lazily creates one AdTaskDispatcher as the AdLoader. The manager and the loader both use
 * double-checked locking on volatile fields, so concurrent first calls share one instance.
 */
package com.dorvevex.sdk;

import android.app.Application;
import android.content.Context;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.impl.AdTaskDispatcher;

public class AdSdkManager {
    private volatile AdLoader adLoader;
    private Application application;
    private static volatile AdSdkManager instance;
    private final Object lock = new Object();

    private AdSdkManager(Context context) {
        // Keeping the application context rather than the passed one stops the singleton from
        // holding an Activity; the cast requires that context to be an Application.
        application = (Application) context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls ignore it and return the existing
     * instance.
     */
    public static AdSdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager(context);
                }
            }
        }
        return instance;
    }

    public void init(AdParams params) {
        AdManager.initialize(application, params);
    }

    public AdLoader getAdLoader() {
        if (adLoader == null) {
            synchronized (lock) {
                if (adLoader == null) {
                    adLoader = new AdTaskDispatcher();
                }
            }
        }
        return adLoader;
    }
}
