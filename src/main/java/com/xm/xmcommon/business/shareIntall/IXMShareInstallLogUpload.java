package com.xm.xmcommon.business.shareIntall;

/**
 * Sends the share-install log (xmlog hands in the implementation).
 */
public interface IXMShareInstallLogUpload {

    void uploadInstallLog(String installBatchId, String shareInstallQid, UploadCallback callback);

    interface UploadCallback {
        void onSuccess();
    }
}
