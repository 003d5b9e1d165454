/*
 * Image URL with pixel width and height, built either directly or from a JSON object.
 */
package com.dorvevex.sdk;

import org.json.JSONObject;

public class ImageInfo {
    private String url;
    private int width;
    private int height;

    public ImageInfo(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Missing keys fall back through optString and optInt to an empty URL and 0 sizes, so parsing
     * never yields a null URL. The one-argument constructor likewise leaves both sizes at 0.
     */
    public static ImageInfo fromJson(JSONObject jsonObject) {
        ImageInfo imageInfo = new ImageInfo(jsonObject.optString("imageurl"));
        imageInfo.width = jsonObject.optInt("imagewidth");
        imageInfo.height = jsonObject.optInt("imageheight");
        return imageInfo;
    }

    public ImageInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
