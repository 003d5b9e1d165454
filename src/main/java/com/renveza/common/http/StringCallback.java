package com.renveza.common.http;

import com.renveza.common.net.RequestCallback;

/**
 * HttpCallback under the name that its callers use.
 */
public interface StringCallback extends RequestCallback {
}
