package net.jalvavan.easttv.thirdplatform.share.image;

import android.content.Context;

import java.io.File;

import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform.network.http.FileCallback;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareVideoObject;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;

/**
 * Makes sure a shared video has a local file: a local videoPath is used as it is, a network
 * videoUrl is fetched into the share cache through the host's HttpRequester.
 */
public class VideoLoader {

    public static final String TEMP_VIDEO_PREFIX = "_temp_nge_thirdplatform_share_video_";

    public interface LoadCallback<T> {
        void onLoaded(T result);

        void onError(int code, String message);
    }

    public static boolean isNetworkVideo(String url) {
        return !ObjectUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void loadVideo(Context context, final ShareVideoObject video, final LoadCallback<ShareVideoObject> callback) {
        if (ObjectUtils.isNull(video)) {
            callback.onError(-1, "video is null");
            return;
        }
        if (FileUtils.isFilePathValid(video.videoPath) || !isNetworkVideo(video.videoUrl)) {
            callback.onLoaded(video);
            return;
        }
        try {
            String name = video.videoUrl.substring(video.videoUrl.lastIndexOf('/') + 1);
            File file = FileUtils.getCacheFile(context, TEMP_VIDEO_PREFIX + name, false);
            ThirdPlatformManager.getHttpRequester().downloadFile(video.videoUrl, file, new FileCallback() {
                @Override
                public void onSuccess(String filePath) {
                    video.videoPath = filePath;
                    callback.onLoaded(video);
                }

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message);
                }
            });
        } catch (Exception e) {
            callback.onError(-1, e.getMessage());
        }
    }
}
