/*
 * Sends one report built by an IReportBiz. run() checks the URL, merges the shared common
 * parameters with the report's own, optionally encrypts the result, and queues a request whose
 * parameters are that map. The outcome is ignored: both callbacks are empty and any exception
 * while building or queuing is swallowed.
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.e.StringRequest;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonReportTask implements ITask {

    private ITaskQueue mTaskQueue = CM.use(ITaskQueue.class);
    private IReportBiz biz;
    // 加密参数
    private IEncryptFunction encryptFunction = CM.use(IEncryptFunction.class);
    // 公共参数
    private ICommonParams commonParams = CM.use(ICommonParams.class);

    public CommonReportTask(IReportBiz biz) {
        this.biz = biz;
    }

    @Override
    public String name() {
        return biz.name();
    }

    @Override
    public Priority priority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        String url = biz.reportUrl();
        // A URL that isHttpUrl rejects ends the task silently, with no request sent.
        if (!CM.use(IStringUtils.class).isHttpUrl(url)) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            // 公共参数
            params.putAll(commonParams.commonParamMap());
            // Report parameters are added after the common ones, so on a shared key the report's
            // value wins.
            params.putAll(biz.params());
            // encrypt
            final Map<String, String> reportParams = encryptFunction != null ? encryptFunction.encryptParams(params) : params;
            final StringRequest request = new StringRequest(1, url,
                    new Response.Callback<String>() {
                        @Override
                        public void onResponse(Response<String> result) {
                        }

                        @Override
                        public void onErrorResponse(Response<String> result) {
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    return reportParams;
                }
            };
            RequestQueue queue = RequestQueue.getInstance(CoreShadow.getInstance().getContext());
            queue.add(request);
        } catch (Exception e) {
        }
    }

}
