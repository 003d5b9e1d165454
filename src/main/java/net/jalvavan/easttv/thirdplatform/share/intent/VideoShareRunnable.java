/*
 * Resumes a video share on the UI thread by calling SystemShare.doShare with the saved arguments.
 * The loaded videoPath becomes the videoUrl read by the video branch of shareImagesOrVideo.
 */
package net.jalvavan.easttv.thirdplatform.share.intent;

import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareVideoObject;

class VideoShareRunnable implements Runnable {
    final VideoShareCallback callback;
    final ShareVideoObject video;

    VideoShareRunnable(VideoShareCallback callback, ShareVideoObject video) {
        this.callback = callback;
        this.video = video;
    }

    @Override
    public void run() {
        callback.system.doShare(callback.activity, callback.platform, callback.message, video.videoPath, callback.listener);
    }
}
