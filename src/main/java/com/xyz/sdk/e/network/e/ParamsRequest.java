package com.xyz.sdk.e.network.e;

import com.xyz.sdk.e.network.core.Response;

import java.util.Map;

/** A string request with its params and headers given up front. */
public class ParamsRequest extends StringRequest {

    private final Map<String, String> params;
    private final Map<String, String> headers;

    public ParamsRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                         Response.Callback<String> callback) {
        super(method, url, callback);
        this.params = params;
        this.headers = headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return headers;
    }
}
