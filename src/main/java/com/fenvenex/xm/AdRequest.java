package com.fenvenex.xm;

import android.text.TextUtils;

import com.fenvenex.xm.newvideo.cache.Preconditions;

/**
 * Immutable once built; only AdRequestBuilder sets fields, after its checks pass.
 */
public class AdRequest {

  private int adCount;
  private String appId;
  private String tagId;
  private String pgType;
  private int advType;
  private int pageIndex;
  private int pageSize;
  private boolean enabled;

  public int getAdCount() {
    return adCount;
  }

  /**
   * Empty or null becomes the literal string "null", so callers never receive null here.
   */
  public String getAppId() {
    return TextUtils.isEmpty(appId)?"null":appId;
  }

  public String getTagId() {
    return TextUtils.isEmpty(tagId)?"null":tagId;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public String getPgType() {
    return pgType;
  }

  public int getAdvType() {
    return advType;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public static class AdRequestBuilder {

    private int adCount;
    private String appId;
    private String tagId;
    private String pgType;
    private int advType;
    private int pageIndex;
    private int pageSize;
    private boolean enabled;

    public AdRequestBuilder setAdCount(int adCount) {
      this.adCount = adCount;
      return this;
    }

    public AdRequestBuilder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public AdRequestBuilder setTagId(String tagId) {
      this.tagId = tagId;
      return this;
    }

    public AdRequestBuilder setPgType(String pgType) {
      this.pgType = pgType;
      return this;
    }

    public AdRequestBuilder setAdvType(int advType) {
      this.advType = advType;
      return this;
    }

    public AdRequestBuilder setPageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
      return this;
    }

    public AdRequestBuilder setPageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
    }

    public AdRequestBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    /**
     * Throws before copying anything if a check fails. pgType, appId and tagId must be non-null
     * but may be empty; adCount must be at least 1 (0 is rejected despite the message); advType
     * must be exactly 1 or 4. Page index, page size and enabled are unchecked and default to 0 and
     * false.
     */
    public AdRequest build() {
      AdRequest adRequest = new AdRequest();
      Preconditions.checkNotNull(pgType, "pgtype cannot be null");
      Preconditions.checkNotNull(appId, "appId cannot be null");
      Preconditions.checkNotNull(tagId, "tagId cannot be null");
      Preconditions.checkArgument(adCount>0, "adCount smaller than 0");
      Preconditions.checkArgument(advType == 1
          || advType == 4,
          "invalid advType=" + advType);
      adRequest.pgType = pgType;
      adRequest.adCount = adCount;
      adRequest.appId = appId;
      adRequest.tagId = tagId;
      adRequest.advType = advType;
      adRequest.pageIndex = pageIndex;
      adRequest.pageSize = pageSize;
      adRequest.enabled = enabled;
      return adRequest;
    }
  }
}
