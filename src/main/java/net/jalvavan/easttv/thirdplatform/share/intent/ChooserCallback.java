/*
 * Connects SystemShare's intent building to the screen. A failure goes to
 * SystemShare.notifyErrorAndFinish with the stored activity and listener, and the error code is
 * dropped.
 */
package net.jalvavan.easttv.thirdplatform.share.intent;

import android.app.Activity;
import android.content.Intent;

import net.jalvavan.easttv.thirdplatform.share.ShareListener;

class ChooserCallback implements SystemShare.ShareCallback<Intent> {
    final SystemShare system;
    final Activity activity;
    final ShareListener listener;

    ChooserCallback(SystemShare system, Activity activity, ShareListener listener) {
        this.system = system;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        system.notifyErrorAndFinish(activity, listener, errMsg);
    }

    @Override
    public void onSuccess(Intent intent) {
        // runOnUiThread runs the chooser at once on the UI thread, or posts it there when called
        // from another thread.
        activity.runOnUiThread(new ChooserRunnable(this, intent));
    }
}
