/*
 * Callbacks an ad reports to its owner: exposure, click, close, and a material load failure.
 */
package app.ad.listener;

import com.xyz.sdk.core.mediation.source.LoadMaterialError;

public interface AdEventListener {

    /**
     * 广告物料曝光
     */
    void onAdShow();

    /**
     * 广告物料点击
     */
    void onAdClick();

    /**
     * 广告关闭
     */
    void onAdClose();

    void onError(LoadMaterialError error);
}
