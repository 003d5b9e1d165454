/*
 * Receives the result of the VideoLoader.loadVideo call started by SystemShare.shareVideo. A
 * failure ends the share through notifyErrorAndFinish with the loader's message. A loaded
 * ShareVideoObject goes to a VideoShareRunnable on the activity's UI thread, which resumes at
 * doShare with the video's path.
 */
package net.jalvavan.easttv.thirdplatform.share.intent;

import android.app.Activity;

import net.jalvavan.easttv.thirdplatform.share.ShareListener;
import net.jalvavan.easttv.thirdplatform.share.image.VideoLoader;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareVideoObject;

/**
 * Bridges VideoLoader results back into SystemShare, carrying everything doShare needs to
 * continue.
 */
class VideoShareCallback implements VideoLoader.LoadCallback<ShareVideoObject> {
    final SystemShare system;
    final Activity activity;
    /**
     * platform and message are kept only so they can be passed back to doShare.
     */
    final int platform;
    final ShareMultiMessage message;
    final ShareListener listener;

    VideoShareCallback(SystemShare system, Activity activity, int platform, ShareMultiMessage message, ShareListener listener) {
        this.system = system;
        this.activity = activity;
        this.platform = platform;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        system.notifyErrorAndFinish(activity, listener, errMsg);
    }

    @Override
    public void onLoaded(ShareVideoObject data) {
        activity.runOnUiThread(new VideoShareRunnable(this, data));
    }
}
