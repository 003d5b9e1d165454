/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.comm;

/** The bidding members every GDT ad has: its price and the win/loss notices. */
public abstract class BiddingAd {
    protected int ecpm = 100;
    public int lastWinPrice = -1;
    public int lastLossReason = -1;

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return "A1";
    }

    public void sendWinNotification(int price) {
        lastWinPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lastLossReason = reason;
    }
}
