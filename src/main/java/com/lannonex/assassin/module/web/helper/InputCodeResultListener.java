/*
 * Forwards each input change from the code dialog to the page as the text and an action flag, "1"
 * for true or "0" for false, so every change produces another success on the same callback.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.module.home.dialog.InputCodeDialog;

import java.util.HashMap;
import java.util.Map;

class InputCodeResultListener implements InputCodeDialog.OnInputChangeListener {
    final InputCodeShowTask outer;

    InputCodeResultListener(InputCodeShowTask outer) {
        this.outer = outer;
    }

    @Override
    public void onInputChanged(String text, boolean action) {
        Map map = new HashMap();
        map.put("text", text);
        map.put("action", action ? "1" : "0");
        outer.jsApi.callSuccess(map, outer.callback);
    }
}
