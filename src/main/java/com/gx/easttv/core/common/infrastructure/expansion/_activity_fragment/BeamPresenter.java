package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment;

import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;

/**
 * Presenter of an activity or fragment host; getActivity is the host.
 */
public class BeamPresenter<T> extends Presenter<T> {

    public T getActivity() {
        return getView();
    }
}
