/*
 * Supplies a fixed HTTPS endpoint for each link the SDK asks an ILinksProvider for, and every
 * method ignores its Context argument. SpCachedLinksProvider.init installs an instance as its
 * fallback when no provider is passed, so these values are used whenever no remotely fetched or
 * stored URL passes the HTTP check.
 */
package com.xyz.sdk.e.components.links;

import android.content.Context;

import com.xyz.sdk.e.biz.config.ILinksProvider;

public class DefaultLinksProvider implements ILinksProvider {

    /**
     * Returns a constant; the Context parameter exists only to match the interface, as in every
     * method here, so results never vary by caller or device state.
     */
    @Override
    public String appListUrl(Context context) {
        return "https://sdkexportapplist-def.adsvc.example/applist/applist.report";
    }

    @Override
    public String extInfoUrl(Context context) {
        return "https://adctrlpre-def.adsvc.example/app-fix/adv/advFix.data";
    }

    @Override
    public String externalCtrlUrl(Context context) {
        return "https://adctrlext-inside.adsvc.example/external-adv-cloud-api/config/adv.config";
    }

    @Override
    public String externalLogUrl(Context context) {
        return "https://exterlog-inside.adsvc.example/apppubliclogs/exterlog";
    }

    @Override
    public String finalPlayUrl(Context context) {
        return "https://advsdkreport-def.adsvc.example/apppubliclogs/sdkfinalplay";
    }

    @Override
    public String hbaseLinkUrl(Context context) {
        return "https://sdkexporthbasejson-def.adsvc.example/infonative/hbaselink";
    }

    @Override
    public String historyLocationInfoUrl(Context context) {
        return "https://advsdkreport-def.adsvc.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    /**
     * Served when no usable value exists under SpCachedLinksProvider's "dsp" entry, which is the
     * remote key that overrides this method.
     */
    @Override
    public String hzRequestUrl(Context context) {
        return "https://sdkexport.adsvc.example/sdknative/appmaterial";
    }

    @Override
    public String locationInfoUrl(Context context) {
        return "https://adctrlpre-def.adsvc.example/app-fix/adv/areaCode.data";
    }

    /**
     * The caching provider reaches this only after its resolveNewLocationInfoUrl has returned a
     * built-in host of its own that isHttpUrl then rejects.
     */
    @Override
    public String newLocationInfoUrl(Context context) {
        return "https://geoapi-inside.adsvc.example/geo-api/city-info/location";
    }

    @Override
    public String pollingUrl(Context context) {
        return "https://adctrlbsc-def.adsvc.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String sdkClickReportUrl(Context context) {
        return "https://advsdkreport-def.adsvc.example/apppubliclogs/sdkclick";
    }

    @Override
    public String sdkCommonReportUrl(Context context) {
        return "https://advsdkreport-def.adsvc.example/apppubliclogs/sdkreport";
    }

    @Override
    public String sdkRequestReportUrl(Context context) {
        return "https://advsdkreport-def.adsvc.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String sdkReturnReportUrl(Context context) {
        return "https://advsdkreport-def.adsvc.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String sdkShowReportUrl(Context context) {
        return "https://advsdkreport-def.adsvc.example/apppubliclogs/sdkshow";
    }

    @Override
    public String triggerReportUrl(Context context) {
        return "https://advsdkreport-def.adsvc.example/apppubliclogs/sdktrigger";
    }

    /**
     * Overridden by the remote "source" entry in the caching provider.
     */
    @Override
    public String vtaInfoUrl(Context context) {
        return "https://urec-def.adsvc.example/querydata/query/getUserData";
    }
}
