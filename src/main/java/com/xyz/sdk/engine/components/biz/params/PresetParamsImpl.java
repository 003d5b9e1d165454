/*
 * Implements IPresetParams by gathering device, screen, network, location and app values from
 * helpers looked up through CM, most of them wrapped with notNull. The location getters go through
 * ILocationProvider, and the region getters look up ILocationInfoProvider on each call.
 * openBatchId derives a 16-character MD5 slice once per process and reuses it through a static
 * field.
 */
package com.xyz.sdk.engine.components.biz.params;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.biz.params.ILocationInfoProvider;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.biz.params.VatInfoProvider;
import com.xyz.sdk.e.common.ILocationProvider;
import com.xyz.sdk.e.common.Location;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.DeviceInfoProvider;
import com.xyz.sdk.engine.utils.IDensityUtils;
import com.xyz.sdk.engine.utils.INetworkUtils;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.PreferenceStore;

import java.security.MessageDigest;
import java.util.TimeZone;

public class PresetParamsImpl implements IPresetParams {

    /**
     * The application context is stored so that no Activity passed in is kept alive.
     */
    private Context appContext;
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private INetworkUtils networkUtils = CM.use(INetworkUtils.class);
    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);
    private PreferenceStore appInfo = CM.use(PreferenceStore.class);
    private DeviceInfoProvider deviceUtils = CM.use(DeviceInfoProvider.class);
    private ILocationProvider locationProvider = CM.use(ILocationProvider.class);
    /**
     * Static, so the batch id is shared by every instance and lasts until the process ends.
     */
    private static String cachedBatchId;

    public PresetParamsImpl(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }


    /**
     * Takes characters 8 to 23 of the 32-character hex digest, the middle 16; the result is null
     * if hashing fails.
     */
    public static String md5Sixteen(String message) {
        String sixteen = null;
        try {
            sixteen = PresetParamsImpl.md5Hex(message);
            if (sixteen != null) {
                sixteen = sixteen.substring(8, 24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sixteen;
    }

    /**
     * 全长32位字符串
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes by that
            // encoding.
            byte b[] = md.digest(message.getBytes());

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 maps, for example, -1 to 255 before hex
                // formatting.
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                // Pads single hex digits so each byte takes two characters; 10 becomes "0a",
                // giving 32 characters for the 16 bytes.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String androidId() {
        return stringUtils.notNull(Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public String appVer() {
        // Prefixes "." and then replaces every "." with "0". For example "1.4.2" becomes ".1.4.2"
        // and then "010402".
        String appVersion = "." + appInfo.getUserId(appContext);
        return appVersion.replace(".", "0");
    }

    @Override
    public String baseStation() {
        return stringUtils.notNull(deviceUtils.getModel(appContext));
    }

    @Override
    public String brand() {
        return Build.BRAND;
    }

    @Override
    public String city() {
        // Each region getter fetches ILocationInfoProvider through CM on every call instead of
        // caching it.
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).city(appContext));
    }

    @Override
    public String cityName() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).cityName(appContext));
    }

    @Override
    public String clientstation() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).clientstation(appContext));
    }

    @Override
    public long coordTime() {
        // Returns the location provider's stored fix time, which is -1 or 0 when no fix has been
        // stored.
        return locationProvider.lbsTime();
    }

    @Override
    public String country() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).country(appContext));
    }

    @Override
    public String countryName() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).countryName(appContext));
    }

    @Override
    public int density() {
        return densityUtils.density(appContext);
    }

    @Override
    public String deviceType() {
        // Always "1", regardless of the device.
        return "1";
    }

    @Override
    public int deviceHeight() {
        return densityUtils.screenHeight(appContext);
    }

    @Override
    public int deviceWidth() {
        return densityUtils.screenWidth(appContext);
    }

    @Override
    public float dip() {
        return densityUtils.dip(appContext);
    }

    @Override
    public String fullOSVer() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String hiscid() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).hiscid(appContext));
    }

    @Override
    public String hiscidc() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).hiscidc(appContext));
    }

    @Override
    public String hispid() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).hispid(appContext));
    }

    @Override
    public String hispidc() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).hispidc(appContext));
    }

    @Override
    public String imei() {
        return stringUtils.notNull(deviceUtils.getNetworkType(appContext));
    }

    @Override
    public String position() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).position(appContext));
    }

    @Override
    public String positionName() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).positionName(appContext));
    }

    @Override
    public String province() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).province(appContext));
    }

    @Override
    public String provinceName() {
        return stringUtils.notNull(CM.use(ILocationInfoProvider.class).provinceName(appContext));
    }

    @Override
    public String imsi() {
        return stringUtils.notNull(deviceUtils.getDeviceId(appContext));
    }

    @Override
    public String installTime() {
        return stringUtils.notNull(appInfo.getToken(appContext));
    }

    @Override
    public boolean isRoot() {
        return deviceUtils.hasRoot(appContext);
    }

    @Override
    public float lat() {
        // Each call goes through location(), which may start a lookup when the cache has expired.
        // lat and lng are separate calls, so they can come from two lookups. A null location
        // yields 0.0f.
        Location location = locationProvider.location(appContext, false);
        return location == null ? 0.0f : location.lat;
    }

    @Override
    public float lng() {
        Location location = locationProvider.location(appContext, false);
        return location == null ? 0.0f : location.lng;
    }


    @Override
    public String mac() {
        // Without the host's consent the literal string "null" is returned, not a Java null.
        if (CM.use(IFullCustomParams.class).canUseMacAddress()) {
            return stringUtils.notNull(deviceUtils.getAppVersion(appContext));
        }
        return "null";
    }

    @Override
    public String model() {
        return Build.MODEL;
    }

    @Override
    public String network() {
        return stringUtils.notNull(networkUtils.statusString(appContext));
    }

    @Override
    public int networkInt() {
        return networkUtils.statusInt(appContext);
    }

    @Override
    public String openBatchId() {
        // Built from the current time, imei() and androidId() the first time only; every later
        // call on any instance returns the same value.
        if (TextUtils.isEmpty(cachedBatchId)) {
            cachedBatchId = PresetParamsImpl.md5Sixteen(System.currentTimeMillis() + imei() + androidId());
        }
        return cachedBatchId;
    }

    @Override
    public int operatorType() {
        return networkUtils.simOperators(appContext);
    }

    @Override
    public int orientation() {
        // Always 0.
        return 0;
    }

    @Override
    public String os() {
        return "Android";
    }

    @Override
    public String osVer() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String packageName() {
        return stringUtils.notNull(appInfo.getSessionId(appContext));
    }

    @Override
    public String pixel() {
        // Width and height joined by "*", for example 1080*1920.
        return densityUtils.screenWidth(appContext) + "*" + densityUtils.screenHeight(appContext);
    }

    @Override
    public long srcTime() {
        // The three src getters look up VatInfoProvider on each call, so they reflect its latest
        // updateSource.
        return CM.use(VatInfoProvider.class).srcTime();
    }

    @Override
    public String srcplat() {
        return stringUtils.notNull(CM.use(VatInfoProvider.class).srcPlat());
    }

    @Override
    public String srcqid() {
        return stringUtils.notNull(CM.use(VatInfoProvider.class).srcQid());
    }

    @Override
    public String timezone() {
        // The short standard-time name, with daylight saving ignored because the first argument is
        // false.
        return stringUtils.notNull(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
    }

    @Override
    public long ts() {
        // Milliseconds truncated to whole seconds, for example 1,700,000,000,999 ms becomes
        // 1,700,000,000.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public String ua() {
        return stringUtils.notNull(deviceUtils.getOsVersion(appContext));
    }

    @Override
    public String vendor() {
        return Build.MANUFACTURER;
    }

    @Override
    public String ver() {
        // Same source as appVer, but returned as stored, without the dot replacement.
        return stringUtils.notNull(appInfo.getUserId(appContext));
    }
}
