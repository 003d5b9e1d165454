/*
 * Runs on the UI thread to show the system chooser for the intent SystemShare built, titled with
 * SdkConfig's share title. It reads the SystemShare, activity and listener back from its
 * ChooserCallback.
 */
package net.jalvavan.easttv.thirdplatform.share.intent;

import android.content.Intent;

import net.jalvavan.easttv.thirdplatform.SdkConfig;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;

class ChooserRunnable implements Runnable {
    final ChooserCallback callback;
    final Intent intent;

    ChooserRunnable(ChooserCallback callback, Intent intent) {
        this.callback = callback;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (ObjectUtils.isNull(intent)) {
            callback.system.notifyErrorAndFinish(callback.activity, callback.listener, "share err!!!");
        } else
            callback.activity.startActivity(Intent.createChooser(intent, SdkConfig.getConfig().getShareTitle()));
    }
}
