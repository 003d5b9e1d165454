/*
 * DownloadCallback whose callbacks all do nothing and which keeps the Msg it was built for. An
 * anonymous subclass overrides only the events it needs and reads the message back through getMsg.
 */
package com.my.sdk.stpush.business.notice.download;

import com.my.sdk.core.http.callback.DownloadCallback;
import com.my.sdk.stpush.common.bean.Msg;

public class MsgDownloadCallback extends DownloadCallback {

    private Msg msg;

    public MsgDownloadCallback(Msg msg) {
        this.msg = msg;
    }

    public Msg getMsg() {
        return msg;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSuccess() {

    }

}
