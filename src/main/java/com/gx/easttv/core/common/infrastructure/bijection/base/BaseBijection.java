package com.gx.easttv.core.common.infrastructure.bijection.base;

/**
 * Binds a presenter to a host; a subclass says while the host is available.
 */
public abstract class BaseBijection<PresenterType extends Presenter> {

    protected Object host;

    public BaseBijection(Object host) {
        this.host = host;
    }

    protected abstract boolean isAvailable();
}
