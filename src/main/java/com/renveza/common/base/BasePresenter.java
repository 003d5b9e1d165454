package com.renveza.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.BeamPresenter;

import app.util.CommonUtils;

/**
 * Presenter base whose lifecycle overrides only delegate to BeamPresenter; it adds a host validity
 * check and default hooks that subclasses may override.
 */
public class BasePresenter<T> extends BeamPresenter<T> {

    private static final String TAG = "b";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    /**
     * A null host counts as invalid; BaseFragment and BaseActivity hosts answer through their own
     * checks, and any other host type is treated as valid.
     */
    protected boolean isHostInvalid() {
        T host = getView();
        if (CommonUtils.isNullObject(host))
            return true;
        //由BaseFragment/BaseActivity执行
        if (host instanceof BaseFragment)
            return ((BaseFragment) host).isActivityInvalid();
        else if (host instanceof BaseActivity)
            return ((BaseActivity) host).isHostInvalid();
        else
            return false;
    }

    @Override
    public void onCreateView(@NonNull T t, Bundle bundle) {
        super.onCreateView(t, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    protected boolean shouldRetainState() {
        return false;
    }

    /**
     * Receives the hidden flag forwarded by BaseFragment.onHiddenChanged; the default ignores it.
     */
    protected void onVisibilityChanged(boolean hidden) {
        // do nothing
    }

}
