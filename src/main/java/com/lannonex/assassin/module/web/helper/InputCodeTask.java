/*
 * Shows an InputCodeDialog pre-filled with the given text and reports the final input only on
 * dismissal, through an InputCodeDismissListener that keeps a reference to this dialog to read its
 * text.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.module.home.dialog.InputCodeDialog;

class InputCodeTask implements Runnable {
    final JsApi jsApi;
    final String text;
    final ResultCallback callback;

    InputCodeTask(JsApi jsApi, String text, ResultCallback callback) {
        this.jsApi = jsApi;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        InputCodeDialog dialog = new InputCodeDialog(jsApi.ctx);
        dialog.showInput(text);
        dialog.setOnDismissListener(new InputCodeDismissListener(this, dialog));
        dialog.show();
    }
}
