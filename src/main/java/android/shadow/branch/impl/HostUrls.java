/*
 * Supplies the fixed endpoint strings that the host-links interface asks for. Each getter returns
 * either a literal or a constant joined with a path. The class keeps no mutable state, so every
 * call returns the same string.
 */
package android.shadow.branch.impl;

import com.fenvenex.shadow.base.IHostLinks;

public class HostUrls implements IHostLinks {

    //域名
    private static final String nativeHost = "native-material.example";
    /**
     * Unlike nativeHost, this constant already includes its scheme, so the five report getters
     * append only a path.
     */
    private static final String reportHost = "https://sdk-report.example";

    @Override
    public String dspRequestUrl() {
        // The scheme is added here because nativeHost holds only the host name.
        return "https://" + nativeHost + "/sdknative/appmaterial";
    }

    @Override
    public String unionRequestUrl() {
        // Returns an empty string rather than null, so callers get no usable endpoint for this
        // kind of request.
        return "";
    }

    @Override
    public String pollingUrl() {
        return "https://ad-polling.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String sdkReturnReportUrl() {
        return reportHost + "/apppubliclogs/sdkreturn";
    }

    @Override
    public String sdkRequestReportUrl() {
        return reportHost + "/apppubliclogs/sdknewrequest";
    }

    @Override
    public String sdkClickReportUrl() {
        return reportHost + "/apppubliclogs/sdkclick";
    }

    @Override
    public String sdkShowReportUrl() {
        return reportHost + "/apppubliclogs/sdkshow";
    }

    @Override
    public String sdkCommonReportUrl() {
        return reportHost + "/apppubliclogs/sdkreport";
    }

    @Override
    public String vtaInfoUrl() {
        return "https://user-data.example/querydata/query/getUserData";
    }

    @Override
    public String locationInfoUrl() {
        // Shares the ad-control host with extInfoUrl below; only the final path segment differs.
        return "https://ad-control.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String historyLocationInfoUrl() {
        return "https://history-position.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String appListUrl() {
        return "https://app-list.example/applist/applist.report";
    }

    @Override
    public String extInfoUrl() {
        return "https://ad-control.example/app-fix/adv/advFix.data";
    }

    @Override
    public String hbaseLinkUrl() {
        return "https://hbase-link.example/infonative/hbaselink";
    }
}
