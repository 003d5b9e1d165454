/*
 * Packs the requested getOrPlay mode, video path and page id into a CGConfig and hands it to the
 * jsApi's onCallBackListener, whose completion reaches the page through CGCallback.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.module.cg.bean.CGConfig;

import app.util.CommonUtils;

class CGTask implements Runnable {
    final JsApi jsApi;
    final String getOrPlay;
    final String videoPath;
    final String pageId;
    final ResultCallback callback;

    CGTask(JsApi jsApi, String getOrPlay, String videoPath, String pageId, ResultCallback callback) {
        this.jsApi = jsApi;
        this.getOrPlay = getOrPlay;
        this.videoPath = videoPath;
        this.pageId = pageId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no listener attached, nothing is sent and the page callback receives no result.
        if (!CommonUtils.isNullObject(jsApi.onCallBackListener)) {
            CGConfig config = new CGConfig();
            config.getOrPlay = getOrPlay;
            config.videoPath = videoPath;
            config.pageId = pageId;
            jsApi.onCallBackListener.onConfigLoaded(config, new CGCallback(this));
        }
    }
}
