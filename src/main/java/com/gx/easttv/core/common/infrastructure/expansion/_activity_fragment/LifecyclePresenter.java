package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment;

/**
 * BeamPresenter under the name that its callers use.
 */
public class LifecyclePresenter<T> extends BeamPresenter<T> {
}
