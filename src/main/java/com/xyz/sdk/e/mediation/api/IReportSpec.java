/*
 * Read-mostly view of a loaded ad. It exposes the creative fields, image list, URL, request
 * context, extra parameters, download task, queue origin and video completion state. The click
 * counter is the one mutable part: increaseClickCount advances it and getClickCount reads it back.
 */
package com.xyz.sdk.e.mediation.api;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.List;
import java.util.Map;

public interface IReportSpec {

    String getAdvId();

    int getImageMode();

    String getDownloadUrl();

    String getPackageName();

    String getAppName();

    String getDesc();

    String getEndCardUrl();

    List<Image> getImageList();

    String getIconUrl();

    String getTitle();

    String getUrl();

    int getClickCount();

    void increaseClickCount();

    Map<String, String> getExtraParameters();

    RequestContext getRequestContext();

    boolean isFromQueue();

    AbstractDownloadTask getAbsAdvEntity();

    String getVideoUrl();

    boolean isVideoCompleted();
}
