/*
 * Tail dialog that only names its layout, xm_tail_dialog_style5; bindViews leaves every view as
 * the layout defines it.
 */
package com.dorvevex.sdk.view.tail;

import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.xyz.sdk.e.core.R;

public class TailDialogStyle5 extends BaseTailDialog {

    public TailDialogStyle5(Context context, AbstractDownloadTask abstractDownloadTask, TailActionListener tailActionListener) {
        super(context, abstractDownloadTask, tailActionListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style5;
    }

    /**
     * Binds nothing, so no image is loaded for this style.
     */
    @Override
    protected void bindViews() {

    }
}
