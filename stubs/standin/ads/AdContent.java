/*
 * Stand-in part shared by the ad networks' SDK stand-ins: the content of the plain ads they
 * "load" (no ad network can be reached): a title, a description and image URLs on the server
 * stand-in, all made from the network and the slot (position id) asked for. Loads answer on the
 * main thread, after the call returns, as the real SDKs do.
 */
package standin.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AdContent {

    public static final String ASSET_HOST = "https://ad-assets.adsvc.example";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdContent() {
    }

    /** An empty position id gets no ad, as with the real networks. */
    public static boolean hasAd(String posId) {
        return !TextUtils.isEmpty(posId);
    }

    public static String title(String network, String posId) {
        return network + " ad " + posId;
    }

    public static String desc(String network, String posId) {
        return "A plain " + network + " ad for slot " + posId;
    }

    public static String imageUrl(String posId, int index) {
        return ASSET_HOST + "/image/" + posId + "-" + index + ".png";
    }

    public static String iconUrl(String posId) {
        return ASSET_HOST + "/icon/" + posId + ".png";
    }

    public static void later(Runnable r) {
        MAIN.post(r);
    }
}
