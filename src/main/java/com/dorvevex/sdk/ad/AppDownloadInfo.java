/*
 * Holds the download part of an ad response, parsed from a JSON object: the APK name, the download
 * URL, several on/off flags and an optional list of report URLs, plus a save path that is only set
 * later through its setter.
 */
package com.dorvevex.sdk.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDownloadInfo {


    private String downloadUrl;
    private boolean confirmDownload;
    private String apkName;
    private String savePath;
    private boolean silentInstall;
    private boolean pullEnabled;
    private boolean priorDownload;
    private List<String> reportUrls;

    public static AppDownloadInfo fromJson(JSONObject jsonObject) {

        // A null object gives null, not an empty instance.
        if (jsonObject == null)
            return null;

        AppDownloadInfo app = new AppDownloadInfo();

        try {
            // optString yields an empty string for a missing key, so absent names and URLs come
            // back as empty strings, not null.
            app.apkName=jsonObject.optString("apkname");
            app.downloadUrl=jsonObject.optString("downloadurl");
            // Each flag is true only when the value reads exactly as the string 1. A missing key
            // or any other value gives false.
            app.silentInstall = "1".equals(jsonObject.optString("silentinstall"));
            app.pullEnabled = "1".equals(jsonObject.optString("ispull"));
            app.priorDownload = "1".equals(jsonObject.optString("isDownLoadPrior"));
            app.confirmDownload = "1".equals(jsonObject.optString("isdownloadcfm"));

            JSONArray jsonArray=jsonObject.optJSONArray("downloadrep");
            // A missing or empty array leaves reportUrls null, so callers must handle null as well
            // as a list.
            if(jsonArray!=null&&jsonArray.length()>0) {
                app.reportUrls = new ArrayList<>();
                for(int i=0;i<jsonArray.length();i++)
                    app.reportUrls.add(jsonArray.optString(i));
            }
        } catch (Exception ignore) {
        }
        // Any exception above is swallowed, and the partly filled object is still returned.
        return app;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public List<String> getReportUrls() {
        return reportUrls;
    }

    public boolean isConfirmDownload() {
        return confirmDownload;
    }

    public boolean isSilentInstall() {
        return silentInstall;
    }

    public boolean isPriorDownload() {
        return priorDownload;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isPullEnabled() {
        return pullEnabled;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setConfirmDownload(boolean b) {
        this.confirmDownload=b;
    }
}
