package lib.base.android.kit.common.net.api;

/**
 * com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton under the name that its callers use.
 */
public class BaseApi extends com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton {
}
