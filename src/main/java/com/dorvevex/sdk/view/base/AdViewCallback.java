/*
 * Receives ad clicks with touch data, voice toggles and close taps from the reward views.
 */
package com.dorvevex.sdk.view.base;

import com.dorvevex.sdk.ClickInfo;

/**
 * @Des:广告Item的View回调
 */
public interface AdViewCallback {

    void onAdClicked(ClickInfo clickInfo);

    void onVoiceChanged(boolean voiceOn);

    /**
     * 关闭按钮被点击
     */
    void onCloseClicked(boolean providerVideoEndNotify);

}
