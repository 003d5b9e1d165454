/*
 * Wraps a loaded splash ad as a mediation material. Binding it attaches the shared touch listener
 * to the container and shows the ad there. The eCPM level and bidding outcomes are passed through
 * to the SDK ad.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.engine.utils.CommonUtils;
import com.xyz.sdk.engine.utils.TouchUtils;

public class BaiduSplashMaterial extends SplashMaterialWrapper {

    SplashAd splashAd;

    public BaiduSplashMaterial(SplashAd splashAd, IMaterialInfo materialInfo) {
        super(materialInfo);
        this.splashAd = splashAd;
    }

    @Override
    public void bindViews(Activity activity, ViewGroup container, SplashViewListener listener) {

        TouchUtils.attachTouchListener(container, this);

        splashAd.show(container);

    }

    @Override
    public String getECPMLevel() {
        return splashAd.getECPMLevel();
    }

    @Override
    public void sendLossNotification(int bidPriceWin) {
        if (this.isBiddingAd()) {
            // Only bidding ads report a loss, with the code turned into text by
            // CommonUtils.codeToString.
            splashAd.biddingFail(CommonUtils.codeToString(bidPriceWin));
        }
    }

    @Override
    public void sendWinNotification(int secondPrice, int winnerPrice) {
        if (this.isBiddingAd()) {
            // For bidding ads the SDK receives secondPrice minus one as text; for example, 80
            // becomes "79". Non-bidding ads send nothing.
            splashAd.biddingSuccess("" + (secondPrice - 1));
        }
    }

    @Override
    public void registerDownloadListener(DownloadStateListener downloadListener) {
    }

}
