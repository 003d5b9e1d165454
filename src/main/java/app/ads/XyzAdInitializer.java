/*
 * Initialises the ad SDKs in a fixed order. TTVfInitializer runs first with the app name, then
 * GdtAdInitializer, then XYZAdSdk with a config built from the default slot config, custom
 * parameters and server URL providers. The debug and test-server flags are both switched off.
 * preInit is a separate step that only passes the application context to XYZAdSdk.preInit.
 */
package app.ads;

import android.app.Application;

import app.config.DefaultSlotConfigProvider;
import app.config.ServerUrls;
import app.params.CustomParamsImpl;
import app.ad.init.TTVfInitializer;

import com.qq.e.R;
import com.xyz.sdk.ads.XYZAdConfig;
import com.xyz.sdk.ads.XYZAdSdk;

public class XyzAdInitializer {

    public static void init(Application application) {
        // R here is com.qq.e.R, so app_name is read through that resource class.
        TTVfInitializer.init(
                application,
                "",
                application.getString(R.string.app_name));
        GdtAdInitializer.init(application, "");
        CustomParamsImpl customParams = new CustomParamsImpl();
        DefaultSlotConfigProvider dataProvider = new DefaultSlotConfigProvider();
        ServerUrls linksProvider = new ServerUrls();

        XYZAdConfig config = new XYZAdConfig.Builder()
                                     .setDefaultConfigProvider(dataProvider) //兜底数据
                                     .setCustomParams(customParams)
                                     .setLinksProvider(linksProvider)
                                     .setDebug(false)
                                     .setTestServer(false)
                                     .build();
        // Runs only after both other initialisers have returned, so their setup precedes the
        // mediation SDK's.
        XYZAdSdk.init(application, config);
    }

    public static void preInit(Application application) {
        XYZAdSdk.preInit(application.getApplicationContext());
    }
}
