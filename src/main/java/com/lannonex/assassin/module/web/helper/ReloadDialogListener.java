/*
 * Handles a click on the reconnect dialog: it closes the dialog, re-shows the loading dialog when
 * the KEY_IS_LOADING preference is true (default false), then answers the page with an empty
 * success.
 */
package com.lannonex.assassin.module.web.helper;

import android.view.View;

import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.util.PreferenceUtils;

class ReloadDialogListener extends ThrottledClickListener {
    final ReloadDialogTask outer;

    ReloadDialogListener(ReloadDialogTask outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onThrottledClick(View v) {
        if (outer.jsApi.gameReloadDialog != null) {
            outer.jsApi.gameReloadDialog.dismiss();
        }
        if (PreferenceUtils.getBoolean2("KEY_IS_LOADING", Boolean.valueOf(false))) {
            LoadingDialog2.show2(outer.jsApi.ctx);
        }
        outer.jsApi.callSuccess(outer.callback);
    }
}
