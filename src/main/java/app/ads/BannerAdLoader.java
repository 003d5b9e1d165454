/*
 * Loads a bottom-centred banner through MediationManager for the activity given at construction,
 * and shows it when the load succeeds. loadBanner stamps a start time and dismissBanner stamps a
 * dismiss time, both from elapsedRealtime. The load callback compares the two, so a banner whose
 * load began before the latest dismiss is never shown. The shown material is kept so that
 * dismissBanner can remove it, and each entry point first checks that the activity is not
 * finishing or, on API 17 and above, destroyed.
 */
package app.ads;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;

import com.xyz.sdk.mediation.MediationManager;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.core.mediation.source.IBannerMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.SceneInfo;

public class BannerAdLoader {
    /**
     * Set only when a loaded banner is shown; a later show replaces the reference, and
     * dismissBanner acts on whichever one is held.
     */
    private IBannerMaterial mBannerMaterial;
    private Activity mActivity;

    private long mLoadStartTime;
    private long mLastDismissTime;

    public BannerAdLoader(Activity activity) {
        mActivity = activity;
    }

    public void loadBanner(String gameType, int duration) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return;
        }
        mLoadStartTime = SystemClock.elapsedRealtime();

        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype(AdSceneKeys.BANNER_NORMAL);
        if (!TextUtils.isEmpty(gameType)) {
            sceneInfo.addExtraParameter("gametype", gameType);
        }
        sceneInfo.addExtraParameter("except", "0");
        sceneInfo.setUseCacheFirst(true);

        MediationManager.getInstance().loadBannerMaterial(sceneInfo, new MediationAdListener<IBannerMaterial>() {

            @Override
            public boolean onLoad(IBannerMaterial material) {
                // The activity can finish while the load is pending, so it is checked again at
                // callback time before anything is shown.
                if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
                    return false;
                }

                // This drops stale loads. For example, a load started at 1000 ms and a dismiss at
                // 1500 ms give 1000 <= 1500, so a banner arriving at 2000 ms is declined.
                if (mLoadStartTime <= mLastDismissTime) {
                    return false;
                }

                mBannerMaterial = material;
                material.show(mActivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, duration, true, null);
                return true;
            }

            @Override
            public void onError(LoadMaterialError e) {
            }
        });
    }

    public void dismissBanner() {
        // A null activity throws here, and the catch swallows it, so dismissBanner then does
        // nothing.
        try {
            if (mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
                return;
            }

            // Recorded before dismissing, so a load already in flight that started earlier is
            // dropped by onLoad even when no banner is showing yet.
            mLastDismissTime = SystemClock.elapsedRealtime();

            if (mBannerMaterial != null) {
                mBannerMaterial.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
