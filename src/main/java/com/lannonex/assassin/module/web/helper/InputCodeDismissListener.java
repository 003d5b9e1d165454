/*
 * Returns whatever the user typed into the code dialog once it closes, sending it to the page
 * under "rewardCode".
 */
package com.lannonex.assassin.module.web.helper;

import android.content.DialogInterface;

import com.lannonex.assassin.module.home.dialog.InputCodeDialog;

import java.util.HashMap;
import java.util.Map;

class InputCodeDismissListener implements DialogInterface.OnDismissListener {
    final InputCodeTask outer;
    final InputCodeDialog dialog;

    InputCodeDismissListener(InputCodeTask outer, InputCodeDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Checks the dialog captured at construction, not the DialogInterface argument; if it is
        // null, no reply reaches the page.
        if (this.dialog != null) {
            String rewardCode = this.dialog.getInputText();
            Map map = new HashMap();
            map.put("rewardCode", rewardCode);
            outer.jsApi.callSuccess(map, outer.callback);
        }
    }
}
