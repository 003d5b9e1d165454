/*
 * Supplies CoverStyle5 and TailDialogStyle5 to the shared factory flow. It keeps every base
 * default, including isVisible returning false.
 */
package com.fenvenex.xm.view.style.factory;

import android.app.Activity;

import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.dialog.AdCallback;
import com.fenvenex.xm.view.style.StyleListener;
import com.fenvenex.xm.view.style.StyleTextUpdater;
import com.fenvenex.xm.view.style.StyleView;
import com.fenvenex.xm.view.style.cover.CoverStyle5;
import com.fenvenex.xm.view.style.taildialog.TailDialogStyle5;

public class StyleFactoryH extends AbstractStyleFactory {

    @Override
    protected StyleView createViewStyle(Activity activity, AdItem ad, StyleListener listener) {
        return new CoverStyle5(activity, ad, listener);
    }

    /**
     * showDialog calls this on each invocation, so every dialog shown is a new instance.
     */
    @Override
    protected StyleTextUpdater createTailDialogStyle(Activity activity, AdItem ad, AdCallback adCallback) {
        return new TailDialogStyle5(activity, ad, adCallback);
    }
}
