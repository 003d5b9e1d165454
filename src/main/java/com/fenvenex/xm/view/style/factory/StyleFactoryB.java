/*
 * Supplies CoverStyle1 as the cover and TailDialogStyle1 as the tail dialog to the shared factory
 * flow. It reports isVisible as true instead of the base default of false.
 */
package com.fenvenex.xm.view.style.factory;

import android.app.Activity;

import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.dialog.AdCallback;
import com.fenvenex.xm.view.style.StyleListener;
import com.fenvenex.xm.view.style.StyleTextUpdater;
import com.fenvenex.xm.view.style.StyleView;
import com.fenvenex.xm.view.style.cover.CoverStyle1;
import com.fenvenex.xm.view.style.taildialog.TailDialogStyle1;

public class StyleFactoryB extends AbstractStyleFactory {

    @Override
    protected StyleView createViewStyle(Activity activity, AdItem ad, StyleListener listener) {
        // The base show calls this each time it runs, and the returned cover receives every later
        // countdown and release call.
        return new CoverStyle1(activity, ad, listener);
    }

    @Override
    protected StyleTextUpdater createTailDialogStyle(Activity activity, AdItem ad, AdCallback adCallback) {
        return new TailDialogStyle1(activity, ad, adCallback);
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
