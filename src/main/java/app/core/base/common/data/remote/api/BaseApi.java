package app.core.base.common.data.remote.api;

/**
 * com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton under the name that its callers use.
 */
public class BaseApi extends com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton {
}
