/*
 * Stand-in for the repackaged Huawei ads identifier client: reads the OAID that the vendor's
 * system publishes in Settings.Global ("pps_oaid", "pps_track_limit"); no HMS service here.
 */
package org.renamepackage.oaid.com.huawei.ads.identifier;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        if (TextUtils.isEmpty(oaid)) {
            throw new IOException("no advertising id on this device");
        }
        String limit = Settings.Global.getString(context.getContentResolver(), "pps_track_limit");
        return new Info(oaid, "true".equals(limit));
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
