/*
 * Shows a native ad as a splash ad inside an InterstitialDialog, reusing NativeAdAdapter for the
 * ad data and passing itself to the dialog. show first asks the host to handle the activity and
 * opens the dialog only if it agrees, keeping a weak reference to it. load closes that dialog if
 * it is still showing and then drops the reference.
 */
package com.fenvenex.xm.ad;

import android.app.Activity;
import android.os.Handler;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.ShadowHost;
import com.fenvenex.xm.SplashAd;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.dialog.InterstitialDialog;

import java.lang.ref.WeakReference;

public class InterstitialAdAdapter extends NativeAdAdapter implements SplashAd {

    private ShadowHost shell;
    /**
     * Weak, so this adapter does not keep a closed dialog and its activity reachable; set by show
     * and cleared by load.
     */
    private WeakReference<InterstitialDialog> weakDialog;

    public InterstitialAdAdapter(AdItem ad) {
        super(ad);
        shell = SdkDelegate.getInstance();
    }

    @Override
    public void show(Activity activity, final SplashAd.SplashAdListener listener) {
        // When the host does not handle the activity, onAdClose is posted to the host handler and
        // the dialog is not shown.
        boolean adIsShown = shell.handleActivity(activity);
        if (!adIsShown) {
            Handler handler = shell.getHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });
            return;
        }
        InterstitialDialog dialog = new InterstitialDialog(activity, this, listener);
        // Stored before show() so that a later load can find and dismiss this dialog.
        weakDialog = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    public void load() {
        WeakReference<InterstitialDialog> weakReference = weakDialog;
        if (weakReference != null) {
            InterstitialDialog dialog = weakReference.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even if the dialog was already gone, so a repeated load does nothing.
            weakDialog = null;
        }
    }
}
