/*
 * Shows or hides the game reload dialog on the page's request. Only a "show" argument equal to "1"
 * shows it; any other value, including a missing one, just dismisses the loading dialog and leaves
 * the page callback unanswered.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.module.splash.dialog.ReConnectDialog;

import dev.kit.android.base.common.util.text.TextChecks;

import org.json.JSONObject;

class ReloadDialogTask implements Runnable {
    final JsApi jsApi;
    final JSONObject args;
    final ResultCallback callback;

    ReloadDialogTask(JsApi jsApi, JSONObject args, ResultCallback callback) {
        this.jsApi = jsApi;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (TextChecks.equals((CharSequence) "1", (CharSequence) args.optString("show"))) {
            // The loading dialog is dismissed before the reload dialog appears.
            LoadingDialog2.dismiss();
            // The reload dialog is created once and reused on later calls; its listener is bound
            // to this task's callback each time.
            if (jsApi.gameReloadDialog == null) {
                jsApi.gameReloadDialog = new ReConnectDialog(jsApi.ctx);
                // initWindow runs only when the dialog is first created, not on reuse.
                jsApi.gameReloadDialog.initWindow();
            }
            jsApi.gameReloadDialog.setOnReconnectClickListener(new ReloadDialogListener(this));
            jsApi.gameReloadDialog.show();
        } else {
            LoadingDialog2.dismiss();
        }
    }
}
