/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.kwad.sdk.api;

public class KsImage {
    private final String url;

    KsImage(String url) {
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
