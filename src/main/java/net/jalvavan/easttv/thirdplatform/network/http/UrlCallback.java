package net.jalvavan.easttv.thirdplatform.network.http;

public interface UrlCallback {

    void onSuccess(String url);

    void onError(int code, String message);
}
