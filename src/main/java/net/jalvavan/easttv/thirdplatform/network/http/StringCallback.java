package net.jalvavan.easttv.thirdplatform.network.http;

public interface StringCallback {

    void onResponse(String response);

    void onError(int code, String message);
}
