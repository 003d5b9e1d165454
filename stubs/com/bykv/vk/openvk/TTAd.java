/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

/** What every Pangle ad has: its code id (slot) and title. */
public abstract class TTAd {
    final String codeId;

    TTAd(String codeId) {
        this.codeId = codeId;
    }

    String title() {
        return standin.ads.AdContent.title("Pangle", codeId);
    }

    /** 3: large image (15 would be a vertical video). */
    public int getImageMode() {
        return 3;
    }

    /** 3: a landing page (4 would be an app download). */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
