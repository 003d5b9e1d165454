package net.jalvavan.easttv.thirdplatform.network.http;

public interface FileCallback {

    void onSuccess(String filePath);

    void onError(int code, String message);
}
