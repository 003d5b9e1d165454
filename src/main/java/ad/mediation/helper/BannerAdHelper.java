package ad.mediation.helper;

import android.app.Activity;

import app.ads.BannerAdLoader;

/**
 * The banner the pages ask for through JsApi: BannerAdLoader's work, shown at the bottom of the
 * activity above the navigation bar.
 */
public class BannerAdHelper extends BannerAdLoader {

    public BannerAdHelper(Activity activity) {
        super(activity);
    }

    public void show(String pageType, int navBarHeight) {
        loadBanner(pageType, navBarHeight);
    }

    public void hide() {
        dismissBanner();
    }
}
