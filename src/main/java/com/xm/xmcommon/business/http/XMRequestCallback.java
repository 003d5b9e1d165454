package com.xm.xmcommon.business.http;

/**
 * Answer of one request made through XMHttpRequestManager; exactly one of the two methods is
 * called, on the main thread.
 */
public abstract class XMRequestCallback {

    public abstract void onSuccess(String result);

    public abstract void onFailure(String msg);
}
