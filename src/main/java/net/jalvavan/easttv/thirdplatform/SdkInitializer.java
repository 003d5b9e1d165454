/*
 * Holds SDK-wide setup in two independent static steps: init stores the config and gives the HTTP
 * client to HttpManager, and setupWithContext passes a context on to AbstractSharePlatform.setup.
 */
package net.jalvavan.easttv.thirdplatform;

import android.content.Context;

import net.jalvavan.easttv.thirdplatform.http.HttpManager;
import net.jalvavan.easttv.thirdplatform.callback.HttpClient;
import net.jalvavan.easttv.thirdplatform.share.multimessage.AbstractSharePlatform;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;

public class SdkInitializer {

    /**
     * Set by the first init and never cleared, so the config and client from later init calls are
     * ignored.
     */
    private static boolean initialized;



    public static SdkConfig globalConfig;


    public static void init(SdkConfig config, HttpClient httpClient) {
        if(initialized) {
            return;
        }

        initialized = true;

        SdkInitializer.globalConfig = config;
        HttpManager.getInstance().setClient(httpClient);
    }

    public static void setupWithContext(Context ctx){
        // An empty context skips the setup without any error.
        if (ObjectUtils.isEmpty(ctx)) {
            return;
        }

        AbstractSharePlatform.setup(ctx);
    }


}
