package com.renveza.common.net;

import com.renveza.common.callback.ResultCallback;

/**
 * HttpCallback under the name that its callers use.
 */
public interface RequestCallback extends ResultCallback {
}
