package com.xyz.sdk.e.biz.params;

import java.util.Map;

/** The parameters every request carries; each call returns a new, modifiable map. */
public interface ICommonParams {

    Map<String, String> commonParamMap();
}
