package net.jalvavan.easttv.thirdplatform.network.http;

import java.io.File;
import java.util.TreeMap;

/**
 * The HTTP client the host app hands to ThirdPlatformManager.init; the library's own requests
 * (the WeChat web API, image and video downloads) go through it.
 */
public interface HttpRequester {

    void get(String url, TreeMap<String, String> params, StringCallback callback);

    void post(String url, TreeMap<String, String> params, StringCallback callback);

    void download(String url, File resultFile, FileCallback callback);

    void downloadFile(String url, File resultFile, FileCallback callback);

    void resolveUrl(String url, UrlCallback callback);
}
