/*
 * Pairs a cover view with a tail dialog for one ad and routes renderer calls to them. show builds
 * the cover through createViewStyle and attaches it. Countdown, pause and release calls then
 * forward to that cover, and they do nothing before show. showDialog hides the cover and builds
 * the tail dialog, and after that setOperationText updates both. The last text given is kept, so a
 * dialog created later starts with it. Subclasses supply the two concrete views and may override
 * isVisible and attachToFrame, which by default return false and do nothing.
 */
package com.fenvenex.xm.view.style.factory;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.dialog.AdCallback;
import com.fenvenex.xm.view.style.StyleListener;
import com.fenvenex.xm.view.style.StyleRenderer;
import com.fenvenex.xm.view.style.StyleTextUpdater;
import com.fenvenex.xm.view.style.StyleView;

public abstract class AbstractStyleFactory implements StyleRenderer {

    private StyleView viewStyle;
    private String buttonText;
    private StyleTextUpdater tailDialogStyle;

    @Override
    public void show(Activity activity, ViewGroup contentView, AdItem ad, StyleListener listener) {
        viewStyle = createViewStyle(activity, ad, listener);
        viewStyle.attachTo(contentView);
    }

    @Override
    public void showCountdown(int countdown, int position) {
        if (viewStyle != null) {
            viewStyle.showCountdown(countdown, position);
        }
    }

    @Override
    public void showDialog(Activity activity, AdItem ad, AdCallback adCallback) {
        // A null cover, meaning show never ran, still lets the dialog be built.
        if (viewStyle != null) {
            viewStyle.hideViews();
        }
        tailDialogStyle = createTailDialogStyle(activity, ad, adCallback);
        tailDialogStyle.hideViews();
        // If setOperationText never ran or was given an empty string, the dialog gets a fixed
        // default label instead.
        boolean empty = TextUtils.isEmpty(buttonText);
        tailDialogStyle.setButtonText(empty ? "\u67e5\u770b\u8be6\u60c5" : buttonText);
    }

    @Override
    public void updateCountdown(int countdown) {
        if (viewStyle != null) {
            viewStyle.updateCountdown(countdown);
        }
    }

    @Override
    public void release() {
        if (viewStyle != null) {
            viewStyle.release();
        }
    }

    @Override
    public void pause() {
        if (viewStyle != null) {
            viewStyle.pause();
        }
    }

    @Override
    public void setOperationText(String buttonText) {
        // The text is stored before the null checks, so it survives until a dialog that does not
        // exist yet is created.
        this.buttonText = buttonText;
        if (viewStyle != null) {
            viewStyle.setOperationText(buttonText);
        }
        if (tailDialogStyle != null) {
            tailDialogStyle.setButtonText(buttonText);
        }
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    protected abstract StyleView createViewStyle(Activity activity, AdItem ad, StyleListener listener);

    @Override
    public void attachToFrame(FrameLayout frameContainer) {

    }

    protected abstract StyleTextUpdater createTailDialogStyle(Activity activity, AdItem ad, AdCallback adCallback);

}
