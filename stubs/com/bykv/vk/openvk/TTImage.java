/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }

    public int getWidth() {
        return 1280;
    }

    public int getHeight() {
        return 720;
    }
}
