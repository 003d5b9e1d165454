/*
 * Loads an interstitial for page type INSERT_NORMAL, preferring cached material, and shows it on
 * the activity held from construction. Load failures and the show, close and click events are
 * forwarded to an optional AdEventListener, with each forward checking the listener for null. When
 * material arrives after the activity has finished or been destroyed, it is not shown and the
 * listener receives an error instead.
 */
package app.ads;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import app.ad.listener.AdEventListener;

import com.xyz.sdk.mediation.MediationManager;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.SceneInfo;

public class InterstitialAdLoader {

    private Activity mActivity;

    public InterstitialAdLoader(Activity activity) {
        mActivity = activity;
    }

    /**
     * gameType is added as an extra parameter only when it is non-empty; listener may be null, in
     * which case events are simply not reported.
     */
    public void loadInterstitial(final String gameType, final AdEventListener listener) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype(AdSceneKeys.INSERT_NORMAL);
        if (!TextUtils.isEmpty(gameType)) {
            sceneInfo.addExtraParameter("gametype", gameType);
        }
        sceneInfo.setUseCacheFirst(true);

        MediationManager.getInstance().loadInterstitialMaterial(sceneInfo, new MediationAdListener<IInterstitialMaterial>() {
            @Override
            public boolean onLoad(IInterstitialMaterial iInterstitialMaterial) {

                // Validity is checked when material arrives, not before the request, because the
                // activity can be destroyed while the load is pending.
                if (!isActivityValid(mActivity)) {
                    if (listener != null) {
                        // In this case the listener receives code 10 with an empty message, not an
                        // error produced by the SDK.
                        LoadMaterialError error = new LoadMaterialError(10, "");
                        listener.onError(error);
                    }
                    return false;
                }

                // Each show event is relayed one-to-one to the caller's listener.
                iInterstitialMaterial.show(mActivity, new IInterstitialListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });

                return true;
            }

            @Override
            public void onError(LoadMaterialError e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * True only if the activity is non-null, not finishing and, on API 17 and above, not
     * destroyed.
     */
    public boolean isActivityValid(Activity activity) {
        return activity != null
                && !activity.isFinishing()
                && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }
}
