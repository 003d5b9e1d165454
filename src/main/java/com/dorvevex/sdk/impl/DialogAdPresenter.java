/*
 * Shows a wrapped ad as an interstitial dialog on a live activity and dismisses it on request. The
 * dialog is held only through a weak reference, so this presenter alone does not keep it
 * reachable.
 */
package com.dorvevex.sdk.impl;

import android.app.Activity;

import com.dorvevex.sdk.InterstitialAd2;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.dialog.AdDialog;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.lang.ref.WeakReference;

public class DialogAdPresenter extends BaseAdView implements InterstitialAd2 {
  private WeakReference<AdDialog> dialogRef;
  private IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);

  public DialogAdPresenter(AbstractDownloadTask advEntity) {
    super(advEntity);
  }

  @Override
  public void show(Activity activity, final InterstitialAdListener2 listener) {
    IUtils utils = CM.use(IUtils.class);
    // A dead activity gets no dialog; onError is posted to the main handler, so it arrives after
    // show has returned rather than during it.
    if (!utils.isActivityAlive(activity)) {
      handlerUtils.mainHandler().post(new Runnable() {
        public void run() {
          if (listener != null) {
            listener.onError();
          }
        }
      });
      return;
    }

    AdDialog dialog = new AdDialog(activity, this, listener);
    dialogRef = new WeakReference<>(dialog);
    dialog.show();
  }

  @Override
  public void dismiss() {
    // Calling this twice, or before show, does nothing further, because the reference is null
    // then.
    if (dialogRef != null) {
      AdDialog dialog = dialogRef.get();
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      dialogRef = null;
    }
  }

}
