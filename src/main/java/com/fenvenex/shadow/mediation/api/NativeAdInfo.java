/*
 * Read access to one native ad's data: ids, its slot, style type, texts, image list, icon and
 * click URLs, extras, download and app details, and priority. recordClick is the only method that
 * records rather than reads.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.Image;

import java.util.List;
import java.util.Map;

public interface NativeAdInfo {

    String getAdId();

    String getSourceId();

    AdSlotInfo getAdSlot();

    int getStyleType();

    String getTitle();

    String getDesc();

    List<Image> getImageList();

    String getIconUrl();

    String getClickUrl();

    int getAdCount();

    Map<String, String> getExtras();

    String getRawTitle();

    void recordClick();

    String getDownloadUrl();

    String getPackageName();

    String getAppName();

    boolean isDirectDownload();

    int getPriority();
}
