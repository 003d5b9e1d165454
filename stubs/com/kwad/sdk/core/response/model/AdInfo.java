/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.kwad.sdk.core.response.model;

import java.util.List;

/** An ad's data, as the SDK keeps it (the ad code reads it by reflection). */
public class AdInfo {
    public AdBaseInfo adBaseInfo;
    public AdConversionInfo adConversionInfo;
    public AdMaterialInfo adMaterialInfo;

    public static class AdBaseInfo {
        public long creativeId;
        public String adDescription;
        public String appName;
        public String productName;
        public String appPackageName;
        public String appIconUrl;
        public List<String> appImageUrl;
    }

    public static class AdConversionInfo {
        public String appDownloadUrl;
        public String h5Url;
        public String deeplinkUrl;
    }

    public static class AdMaterialInfo {
        public List<MaterialFeature> materialFeatureList;

        public static class MaterialFeature {
            public String materialUrl;
            public String coverUrl;
        }
    }
}
