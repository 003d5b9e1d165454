/*
 * Gathers device, app and user values for ad requests from the SdkDelegate singleton, reading
 * either its config or its custom params. The public getters return single raw values. getParams
 * calls them, along with a few private getters, passes most values through
 * SdkDelegate.formatParam, and stores them under fixed lowercase keys. No getter caches anything,
 * so each call reads whatever the delegate holds at that moment.
 */
package com.fenvenex.shadow.util;

import com.fenvenex.shadow.base.SdkDelegate;

import java.util.HashMap;
import java.util.Map;

public class AdParams {
    public static String getImei() {
        return SdkDelegate.getInstance().getConfig().getImei();
    }

    public static String getDeviceId() {
        return SdkDelegate.getInstance().getConfig().getDeviceId();
    }

    /**
     * Account and app identifiers come from getCustomParams(), while device values come from
     * getConfig(). A new field must be read from the object that actually holds it.
     */
    public static String getAccId() {
        return SdkDelegate.getInstance().getCustomParams().accId();
    }

    public static String getMuid() {
        return SdkDelegate.getInstance().getCustomParams().muid();
    }

    public static String getAppTypeId() {
        return SdkDelegate.getInstance().getCustomParams().appTypeId();
    }

    public static String getAppQid() {
        return SdkDelegate.getInstance().getCustomParams().appQid();
    }

    /**
     * Reads cleanAppQid, which getParams sends under the key appcqid, alongside appqid from
     * appQid.
     */
    public static String getAppCqid() {
        return SdkDelegate.getInstance().getCustomParams().cleanAppQid();
    }

    public static String getAppVer() {
        return SdkDelegate.getInstance().getConfig().getAppVer();
    }

    public static String getAppVerInt() {
        return SdkDelegate.getInstance().getConfig().getAppVerInt();
    }

    public static String getOs() {
        return SdkDelegate.getInstance().getConfig().getOs();
    }

    public static String getOsVersion() {
        return SdkDelegate.getInstance().getConfig().getOsVersion();
    }

    public static String getDevice() {
        return SdkDelegate.getInstance().getConfig().getDevice();
    }

    public static String getDeviceBrand() {
        return SdkDelegate.getInstance().getConfig().getDeviceBrand();
    }

    public static String getPixel() {
        return SdkDelegate.getInstance().getConfig().getPixel();
    }

    public static String getSerialNumber() {
        return SdkDelegate.getInstance().getConfig().getSerialNumber();
    }

    /**
     * Returns a fixed value that is sent as devicetype. It is private because only getParams uses
     * it.
     */
    private static String getDeviceType() {
        return "1";
    }

    /**
     * Returns the custom params' isTourist value unchanged. getParams sends it as istourist
     * through StringUtils.valueOf rather than formatParam.
     */
    public static String isTourist2() {
        return SdkDelegate.getInstance().getCustomParams().isTourist();
    }

    public static String getObatchId() {
        return SdkDelegate.getInstance().getConfig().getObatchId();
    }

    /**
     * Turns the config flag into "1" when it is true and "0" when it is false.
     */
    public static String getIsYueyu() {
        return SdkDelegate.getInstance().getConfig().isYueyu() ? "1" : "0";
    }

    /**
     * Concatenating with an empty string turns the flag value of any type into text. If it is a
     * null reference, the result is the text "null".
     */
    public static String getFlagValue() {
        return SdkDelegate.getInstance().getConfig().getFlagValue() + "";
    }

    public static String getBaseStation() {
        return SdkDelegate.getInstance().getConfig().getBaseStation();
    }

    /**
     * Latitude and longitude are converted with StringUtils.valueOf here, and getParams then also
     * passes them through formatParam.
     */
    public static String getLat() {
        return StringUtils.valueOf(SdkDelegate.getInstance().getConfig().getLat());
    }

    public static String getLng() {
        return StringUtils.valueOf(SdkDelegate.getInstance().getConfig().getLng());
    }

    /**
     * Reports Constants2.SDK_VERSION, which getParams sends as adsdkver.
     */
    private static String getAdSdkVersion() {
        return Constants2.SDK_VERSION;
    }

    public static String getAppSmallVer() {
        return SdkDelegate.getInstance().getCustomParams().appSmallVer();
    }

    public static String getAppSmallVerInt() {
        return SdkDelegate.getInstance().getCustomParams().appSmallVerInt();
    }

    public static String getAaid() {
        return SdkDelegate.getInstance().getCustomParams().aaid();
    }

    public static String getOaid() {
        return SdkDelegate.getInstance().getCustomParams().oaid();
    }

    public static String getLocationCity() {
        return SdkDelegate.getInstance().getConfig().getLocationCity();
    }

    public static String getLocationProvince() {
        return SdkDelegate.getInstance().getConfig().getLocationProvince();
    }

    public static String getUserAgent() {
        return SdkDelegate.getInstance().getConfig().getUserAgent();
    }

    public static String getMac() {
        return SdkDelegate.getInstance().getConfig().getMac();
    }

    /**
     * Screen sizes are ints. getParams turns them into text with StringUtils.valueOf only, without
     * formatParam.
     */
    public static int getScreenHeight() {
        return SdkDelegate.getInstance().getConfig().getScreenHeight();
    }

    public static int getScreenWidth() {
        return SdkDelegate.getInstance().getConfig().getScreenWidth();
    }

    /**
     * Read only inside this class. getParams sends the result under the network key as plain
     * StringUtils.valueOf text.
     */
    private static int getNetworkType() {
        return SdkDelegate.getInstance().getConfig().getNetworkType();
    }

    private static int getNetworkClass() {
        return SdkDelegate.getInstance().getConfig().getNetworkClass();
    }

    private static String getOperatorType() {
        return StringUtils.valueOf(SdkDelegate.getInstance().getConfig().getOperatorType());
    }

    private static String getImsi() {
        return SdkDelegate.getInstance().getConfig().getImsi();
    }

    public static String getPackageName() {
        return SdkDelegate.getInstance().getConfig().getPackageName();
    }

    /**
     * Returned as a long. getParams sends it under coordtime without formatParam.
     */
    public static long getCoordTime() {
        return SdkDelegate.getInstance().getConfig().getCoordTime();
    }

    /**
     * Already passes the config install time through formatParam. getParams applies formatParam
     * once more when it fills installtime.
     */
    public static String getInstallTime() {
        return SdkDelegate.getInstance().formatParam(SdkDelegate.getInstance().getConfig().getInstallTime());
    }

    /**
     * Builds a new HashMap on every call with 36 keys, so callers may add or change entries
     * without affecting later calls. Most values go through formatParam. The exceptions are
     * network, istourist, coordtime, screenwidth and screenheight, which are only converted with
     * StringUtils.valueOf.
     */
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        // Each entry calls SdkDelegate.getInstance() again, once for the formatter and once inside
        // the getter. The map therefore reflects the delegate's state at the moment each line
        // runs.
        params.put("imei", SdkDelegate.getInstance().formatParam(AdParams.getImei()));
        params.put("aaid", SdkDelegate.getInstance().formatParam(AdParams.getAaid()));
        params.put("oaid", SdkDelegate.getInstance().formatParam(AdParams.getOaid()));
        params.put("os", SdkDelegate.getInstance().formatParam(AdParams.getOs()));
        params.put("osversion", SdkDelegate.getInstance().formatParam(getOsVersion()));
        params.put("network", StringUtils.valueOf(getNetworkType()));
        params.put("istourist", StringUtils.valueOf(AdParams.isTourist2()));
        params.put("operatortype", SdkDelegate.getInstance().formatParam(AdParams.getOperatorType()));
        params.put("devicetype", SdkDelegate.getInstance().formatParam(AdParams.getDeviceType()));
        params.put("device", SdkDelegate.getInstance().formatParam(AdParams.getDevice()));
        params.put("devicebrand", SdkDelegate.getInstance().formatParam(AdParams.getDeviceBrand()));
        params.put("pixel", SdkDelegate.getInstance().formatParam(AdParams.getPixel()));
        params.put("deviceid", SdkDelegate.getInstance().formatParam(AdParams.getDeviceId()));
        params.put("lat", SdkDelegate.getInstance().formatParam(AdParams.getLat()));
        params.put("lng", SdkDelegate.getInstance().formatParam(AdParams.getLng()));
        params.put("coordtime", StringUtils.valueOf(AdParams.getCoordTime()));
        params.put("packagename", SdkDelegate.getInstance().formatParam(AdParams.getPackageName()));
        params.put("screenwidth", StringUtils.valueOf(AdParams.getScreenWidth()));
        params.put("screenheight", StringUtils.valueOf(AdParams.getScreenHeight()));
        params.put("mac", SdkDelegate.getInstance().formatParam(AdParams.getMac()));
        params.put("imsi", SdkDelegate.getInstance().formatParam(AdParams.getImsi()));
        params.put("useragent", SdkDelegate.getInstance().formatParam(AdParams.getUserAgent()));
        params.put("basestation", SdkDelegate.getInstance().formatParam(AdParams.getBaseStation()));
        params.put("accid", SdkDelegate.getInstance().formatParam(AdParams.getAccId()));
        params.put("installtime", SdkDelegate.getInstance().formatParam(AdParams.getInstallTime()));
        params.put("appcqid", SdkDelegate.getInstance().formatParam(AdParams.getAppCqid()));
        params.put("appqid", SdkDelegate.getInstance().formatParam(AdParams.getAppQid()));
        params.put("apptypeid", SdkDelegate.getInstance().formatParam(AdParams.getAppTypeId()));
        params.put("appver", SdkDelegate.getInstance().formatParam(AdParams.getAppVer()));
        params.put("appverint", SdkDelegate.getInstance().formatParam(AdParams.getAppVerInt()));
        // Some keys differ from their getter names: getAppSmallVer is sent as appvers and
        // getAppSmallVerInt as appversint.
        params.put("appvers", SdkDelegate.getInstance().formatParam(AdParams.getAppSmallVer()));
        params.put("appversint", SdkDelegate.getInstance().formatParam(AdParams.getAppSmallVerInt()));
        params.put("isyueyu", SdkDelegate.getInstance().formatParam(AdParams.getIsYueyu()));
        params.put("muid", SdkDelegate.getInstance().formatParam(AdParams.getMuid()));
        params.put("obatchid", SdkDelegate.getInstance().formatParam(AdParams.getObatchId()));
        params.put("adsdkver", SdkDelegate.getInstance().formatParam(AdParams.getAdSdkVersion()));
        return params;
    }

}
