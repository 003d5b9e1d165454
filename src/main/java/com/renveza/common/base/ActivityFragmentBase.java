/*
 * A presenter base over LifecyclePresenter<T> whose lifecycle overrides each just forward to the
 * superclass, so subclasses can override any of them and still chain to super. isViewInvalid lets
 * subclass code check the attached view before touching it. The protected hooks give defaults
 * (loading on, hint off) that subclasses change by overriding.
 */
package com.renveza.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.LifecyclePresenter;
import com.gx.easttv.core.common.utils.SystemUtils;

public class ActivityFragmentBase<T> extends LifecyclePresenter<T> {
    /**
     * 打印的TAG
     */
    private static final String TAG = "b";

    /**
     * 视图是否已失效（为空、Fragment已脱离或Activity已结束）
     */
    protected boolean isViewInvalid() {
        // A missing view counts as invalid, so callers can stop before any cast or call on it.
        T fragment = getView();
        if (SystemUtils.isNullObject(fragment)) {
            return true;
        }
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).isActivityInvalid();
        } else if (fragment instanceof _BaseActivity) {
            return ((BaseActivity) fragment).isActivityDead();
        }
        // A non-null view of any other type is treated as valid.
        return false;
    }

    /**
     * No-op by default; subclasses override it to react to visibility changes.
     */
    protected void onUserVisibilityChanged(boolean visible) {
    }

    @Override
    public void onCreate(@NonNull T t, Bundle savedInstanceState) {
        super.onCreate(t, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true, so loading stays enabled unless a subclass returns false.
     */
    protected boolean isLoadEnabled() {
        return true;
    }

    protected boolean isHintEnabled() {
        return false;
    }
}
