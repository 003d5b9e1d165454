/*
 * Forwards initialisation to GDTADManager; isAvailable always reports true.
 */
package app.ads;

import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;

public class GdtAdInitializer {

    public static void init(Application application, String gdtAppId) {
        GDTADManager.getInstance().initWith(application, gdtAppId);
    }

    public static boolean isAvailable() {
        return true;
    }
}
