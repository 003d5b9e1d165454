package com.dorvevex.sdk.view.tail;

import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.xyz.sdk.e.core.R;

/**
 * The layout alone defines this style. No extra binding is needed beyond the base class.
 */
public class TailDialogStyle13 extends BaseTailDialog {
    public TailDialogStyle13(Context context, AbstractDownloadTask adInfo, TailActionListener actionListener) {
        super(context, adInfo, actionListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style13;
    }

    @Override
    protected void bindViews() {

    }
}
