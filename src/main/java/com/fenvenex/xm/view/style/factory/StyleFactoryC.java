/*
 * Pairs CoverStyle10 with TailDialogStyle10 and, unlike the base class, repositions the frame
 * container passed to attachToFrame. isVisible keeps the base result of false.
 */
package com.fenvenex.xm.view.style.factory;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.util.UiUtils;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.dialog.AdCallback;
import com.fenvenex.xm.view.style.StyleListener;
import com.fenvenex.xm.view.style.StyleTextUpdater;
import com.fenvenex.xm.view.style.StyleView;
import com.fenvenex.xm.view.style.cover.CoverStyle10;
import com.fenvenex.xm.view.style.taildialog.TailDialogStyle10;

public class StyleFactoryC extends AbstractStyleFactory {

    @Override
    protected StyleView createViewStyle(Activity activity, AdItem ad, StyleListener listener) {
        return new CoverStyle10(activity, ad, listener);
    }

    @Override
    protected StyleTextUpdater createTailDialogStyle(Activity activity, AdItem ad, AdCallback adCallback) {
        return new TailDialogStyle10(activity, ad, adCallback);
    }

    @Override
    public void attachToFrame(FrameLayout frameContainer) {
        // The frame must be a child of a RelativeLayout, because its layout params are cast to
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The top margin is 192 passed through UiUtils.dpToPx with the SDK context.
        // setLayoutParams then reapplies the edited params so the new position takes effect.
        layoutParams.topMargin = UiUtils.dpToPx(SdkDelegate.getInstance().getContext(), 192.0F);
        frameContainer.setLayoutParams(layoutParams);
    }
}
