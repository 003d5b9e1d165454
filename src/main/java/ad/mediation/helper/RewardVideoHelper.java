package ad.mediation.helper;

import android.app.Activity;

import app.ads.RewardVideoAdLoader;

import com.xyz.sdk.e.mediation.api.IRewardVideoListener;

/** The reward video the pages ask for through JsApi: RewardVideoAdLoader's work. */
public class RewardVideoHelper {

    public static void preload(String pageType) {
        RewardVideoAdLoader.preloadRewardVideo(pageType);
    }

    public static void show(Activity activity, String pageType, IRewardVideoListener listener) {
        RewardVideoAdLoader.showRewardVideo(activity, pageType, listener);
    }
}
