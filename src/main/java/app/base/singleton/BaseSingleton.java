package app.base.singleton;

/**
 * com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton under the name that its callers use.
 */
public class BaseSingleton extends com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton {
}
