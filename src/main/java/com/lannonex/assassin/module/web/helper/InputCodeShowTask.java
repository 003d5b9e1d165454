/*
 * Builds an InputCodeDialog configured from the page's JSON arguments, pre-filled with their
 * "text" field, and streams input changes back through InputCodeResultListener.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.module.home.dialog.InputCodeDialog;

import org.json.JSONObject;

class InputCodeShowTask implements Runnable {
    final JsApi jsApi;
    final JSONObject args;
    final ResultCallback callback;

    InputCodeShowTask(JsApi jsApi, JSONObject args, ResultCallback callback) {
        this.jsApi = jsApi;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        String text = this.args.optString("text");
        InputCodeDialog dialog = new InputCodeDialog(jsApi.ctx);
        dialog.parseArgs(args);
        dialog.showInput(text);
        // The listener is attached before show(), so changes are reported from the moment the
        // dialog appears.
        dialog.setInputListener(new InputCodeResultListener(this));
        dialog.show();
    }
}
