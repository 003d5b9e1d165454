/*
 * Supplies the fixed set of server endpoints the SDK talks to, one getter per purpose:
 * configuration polling, app-list upload, material requests, show, click, request, return and
 * general reporting, and several user-data queries. MediationManagerImpl passes an instance of it
 * to SdkDelegate.init whenever the MediationConfig supplies no IHostLinks of its own, so these
 * strings apply only as that fallback.
 */
package com.fenvenex.shadow.mediation.impl;

import com.fenvenex.shadow.base.IHostLinks;

public class DefaultHostLinks implements IHostLinks {

    @Override
    public String pollingUrl() {
        return "https://ctrlbsc.ads.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String appListUrl() {
        return "https://applist.ads.example/applist/applist.report";
    }

    @Override
    public String dspRequestUrl() {
        return "https://export.ads.example/sdknative/appmaterial";
    }

    /**
     * Returns null rather than an endpoint, so any code that reads the union request address
     * through this fallback receives null and must not assume a string.
     */
    @Override
    public String unionRequestUrl() {
        return null;
    }

    @Override
    public String sdkShowReportUrl() {
        return "https://report.ads.example/apppubliclogs/sdkshow";
    }

    @Override
    public String sdkClickReportUrl() {
        return "https://report.ads.example/apppubliclogs/sdkclick";
    }

    @Override
    public String sdkRequestReportUrl() {
        return "https://report.ads.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String sdkReturnReportUrl() {
        return "https://report.ads.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String sdkCommonReportUrl() {
        return "https://report.ads.example/apppubliclogs/sdkreport";
    }

    @Override
    public String hbaseLinkUrl() {
        return "https://hbase.ads.example/infonative/hbaselink";
    }

    @Override
    public String extInfoUrl() {
        return "https://ctrlpre.ads.example/app-fix/adv/advFix.data";
    }

    @Override
    public String locationInfoUrl() {
        return "https://ctrlpre.ads.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String historyLocationInfoUrl() {
        return "https://report.ads.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String vtaInfoUrl() {
        return "https://urec.ads.example/querydata/query/getUserData";
    }
}
