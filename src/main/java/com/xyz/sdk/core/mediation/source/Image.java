/*
 * Holds one ad image, given either as a URL or as a resource id, with an optional width and
 * height. A field that a constructor leaves unset stays 0 or null.
 */
package com.xyz.sdk.core.mediation.source;

/**
 * 广告图片描述
 */
public class Image {
    private int width;
    private int height;
    private String url;
    private int resourceId;

    /**
     * A URL-only image reports width and height 0, and resource id 0.
     */
    public Image(String url) {
        this.url = url;
    }

    public Image(int resourceId, int width, int height) {
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
    }

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * 获取图片高
     * @return 高
     */
    public int getHeight() {
        return height;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * 获取图片地址
     * @return URL
     * */
    public String getUrl() {
        return url;
    }

    /**
     * 获取图片宽
     * @return 宽
     */
    public int getWidth() {
        return width;
    }

}
