/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.protocol.sspservice.nano;

/** The ad server's reply as the SDK keeps it (the ad code reads it by reflection). */
public final class Sspservice {
    public static class SspResponse {
        public String requestId;
        public PosAd[] posAd;
    }

    public static class PosAd {
        public Ad[] ad;
    }

    public static class Ad {
        public Adm adm;
    }

    public static class Adm {
        public String appName;
        public String packageName;
        public String downloadUrl;
        public String appIconUrl;
        public String landingPage;
        public String creativeContent;
    }
}
