/*
 * Answers the link provider's queries with fixed endpoint strings. The report endpoints are built
 * from one shared HTTPS host constant, the rest are literals, and several return an empty string.
 * No method reads its Context argument, so each method returns the same value on every call.
 */
package app.config;

import android.content.Context;

import com.xyz.sdk.e.biz.config.ILinksProvider;

public class ServerUrls implements ILinksProvider {

    /**
     * Shared by every sdk*ReportUrl method and by finalPlayUrl, so changing it moves all of them
     * at once. For example, sdkShowReportUrl becomes this host plus /apppubliclogs/sdkshow.
     */
    private static final String reportHost = "https://report.example";
    private static final String nativeHost = "native.example";

    @Override
    public String appListUrl(Context context) {
        return "https://applist.example/applist/applist.report";
    }

    @Override
    public String pollingUrl(Context context) {
        return "https://polling.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String sdkRequestReportUrl(Context context) {
        return reportHost + "/apppubliclogs/sdknewrequest";
    }

    @Override
    public String sdkReturnReportUrl(Context context) {
        return reportHost + "/apppubliclogs/sdkreturn";
    }

    @Override
    public String sdkShowReportUrl(Context context) {
        return reportHost + "/apppubliclogs/sdkshow";
    }

    @Override
    public String sdkClickReportUrl(Context context) {
        return reportHost + "/apppubliclogs/sdkclick";
    }

    @Override
    public String triggerReportUrl(Context context) {
        return reportHost + "/apppubliclogs/sdktrigger";
    }

    @Override
    public String sdkCommonReportUrl(Context context) {
        return reportHost + "/apppubliclogs/sdkreport";
    }

    @Override
    public String finalPlayUrl(Context context) {
        return reportHost + "/apppubliclogs/sdkfinalplay";
    }

    @Override
    public String externalCtrlUrl(Context context) {
        // An empty string is returned here rather than null, as it also is in externalLogUrl,
        // getBlankUrl, hzRequestUrl and newLocationInfoUrl.
        return "";
    }

    @Override
    public String externalLogUrl(Context context) {
        return "";
    }

    public String getAppMaterialUrl(Context context) {
        return "https://" + nativeHost + "/sdknative/appmaterial";
    }

    public String getBlankUrl(Context context) {
        return "";
    }

    @Override
    public String hbaseLinkUrl(Context context) {
        return "https://links.example/infonative/hbaselink";
    }

    @Override
    public String hzRequestUrl(Context context) {
        return "";
    }

    @Override
    public String extInfoUrl(Context context) {
        return "https://config.example/app-fix/adv/advFix.data";
    }

    @Override
    public String locationInfoUrl(Context context) {
        return "https://config.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String newLocationInfoUrl(Context context) {
        return "";
    }

    @Override
    public String vtaInfoUrl(Context context) {
        return "https://userdata.example/querydata/query/getUserData";
    }

    @Override
    public String historyLocationInfoUrl(Context context) {
        return "https://location.example/zt_userinfo/query/getUserSphereOfActivity";
    }
}
