/*
 * Ties a presenter type to an Android View, handing the view to the base bijection and reporting
 * availability from the inherited host field.
 */
package com.gx.easttv.core.common.infrastructure.bijection._view;

import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.BaseBijection;
import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;
import com.gx.easttv.core.common.utils.SystemUtils;

public class ViewBijection<PresenterType extends Presenter> extends BaseBijection<PresenterType> {
    public ViewBijection(View view) {
        super(view);
    }

    @Override
    protected boolean isAvailable() {
        // Returns true exactly when SystemUtils.isNullObject(host) is false, checking host again
        // on each call.
        if (!SystemUtils.isNullObject(host))
            return true;
        else
            return false;
    }
}
