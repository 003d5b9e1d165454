/*
 * Plain holder for a tracking switch, its URLs and a retry count.
 */
package com.dorvevex.sdk.video;

import java.util.List;

public class TrackingConfig {
    public boolean enabled;

    public List<String> trackingUrls;

    public int retryCount;
}
