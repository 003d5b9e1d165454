package com.xyz.sdk.e.network.e;

import com.xyz.sdk.e.network.core.Request2;
import com.xyz.sdk.e.network.core.Response;

/** A request whose body is the response text; subclasses give the params by getParams(). */
public class StringRequest extends Request2<String> {

    public StringRequest(int method, String url, Response.Callback<String> callback) {
        super(method, url, callback);
    }

    @Override
    protected String parse(String text) {
        return text;
    }
}
