/*
 * Sits between an ad material and the app's event listener. It forwards each callback when a
 * listener is set and adds reporting around clicks and shows. Clicks are reported on every call
 * before forwarding. Each show stamps the request context's overTime, but the show report and the
 * owner's pre-exposure hand-back happen only on the first show this proxy sees.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.engine.mediation.report.ReportDispatcher;

class InteractionListenerProxy implements AdEventListener {
    /**
     * Each BaseMaterial creates one proxy, so this flag limits each material to a single show
     * report.
     */
    private boolean shown = false;
    private AdEventListener listener;
    private BaseMaterial owner;

    public InteractionListenerProxy(BaseMaterial baseMaterial) {
        this.owner = baseMaterial;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoadFailed() {
        if(listener != null){
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onAdRewarded() {
        if(listener != null){
            listener.onAdRewarded();
        }
    }

    @Override
    public void onAdClick() {
        ReportDispatcher.reportClick(owner);
        if(listener != null){
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        if(listener != null){
            listener.onAdClose();
        }
    }

    @Override
    public void onAdShow() {
        RequestContext requestContext = owner.getRequestContext();
        if (requestContext != null) {
            requestContext.overTime = System.currentTimeMillis();
        }
        if (!shown) {
            shown = true;
            ReportDispatcher.reportShow(owner);
            owner.postPreExposureRunnable();
        }
        if(listener != null) {
            listener.onAdShow();
        }
    }
}
