package com.fenvenex.xm.view.style.taildialog;

import android.app.Activity;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.dialog.AdCallback;

/**
 * The only style shown that passes force as true; it adds no content beyond the shared views.
 */
public class TailDialogStyle5 extends TailDialogBase {

    public TailDialogStyle5(Activity activity, AdItem adData, AdCallback callback) {
        super(activity, adData, true, callback);
    }


    @Override
    protected void initContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style5;
    }
}
