package com.renveza.common.callback;

import com.renveza.common.http.HttpCallback;

/**
 * HttpCallback under the name that its callers use.
 */
public interface ResultCallback extends HttpCallback {
}
