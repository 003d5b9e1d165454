package sdk.shared.android.base.common.net.api;

/**
 * com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton under the name that its callers use.
 */
public class ApiBase extends com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton {
}
