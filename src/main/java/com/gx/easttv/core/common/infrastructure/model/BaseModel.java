package com.gx.easttv.core.common.infrastructure.model;

/**
 * com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton under the name that its callers use.
 */
public class BaseModel extends com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton {
}
