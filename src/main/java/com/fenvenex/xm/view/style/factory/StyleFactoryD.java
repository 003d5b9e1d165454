/*
 * Pairs CoverStyle11 with TailDialogStyle11 for the shared factory flow and overrides isVisible to
 * return true, where the base class returns false.
 */
package com.fenvenex.xm.view.style.factory;

import android.app.Activity;

import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.dialog.AdCallback;
import com.fenvenex.xm.view.style.StyleListener;
import com.fenvenex.xm.view.style.StyleTextUpdater;
import com.fenvenex.xm.view.style.StyleView;
import com.fenvenex.xm.view.style.cover.CoverStyle11;
import com.fenvenex.xm.view.style.taildialog.TailDialogStyle11;

public class StyleFactoryD extends AbstractStyleFactory {

    @Override
    protected StyleView createViewStyle(Activity activity, AdItem ad, StyleListener listener) {
        // The base show stores this cover, and later countdown, pause and release calls reach it.
        return new CoverStyle11(activity, ad, listener);
    }

    @Override
    protected StyleTextUpdater createTailDialogStyle(Activity activity, AdItem ad, AdCallback adCallback) {
        return new TailDialogStyle11(activity, ad, adCallback);
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
