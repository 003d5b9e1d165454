/*
 * Sits between a material's ad events and an optional outside listener. It reports a show to
 * ReportHelper only the first time and a click every time, then forwards each event when a
 * listener is set. setListener can replace the listener at any time without resetting the show
 * report.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.report.ReportHelper;

class MaterialEventDispatcher implements AdEventListener {

    private SourceMaterial source;
    private AdEventListener listener;
    /**
     * Latches to true on the first onAdShow and is never reset.
     */
    private boolean reported = false;

    public MaterialEventDispatcher(SourceMaterial source) {
        this.source = source;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }


    @Override
    public void onAdReady() {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    public void onAdShow() {
        // Repeated show events forward to the listener each time but are reported only once per
        // material.
        if (!reported) {
            reported = true;
            // 广告展示报告
            ReportHelper.reportShow(source);
        }

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Every click is reported, including repeats, before the listener is told.
     */
    @Override
    public void onAdClick() {
        // 点击上报
        ReportHelper.reportClick(source);

        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdComplete() {
        if (listener != null) {
            listener.onAdComplete();
        }
    }
}
