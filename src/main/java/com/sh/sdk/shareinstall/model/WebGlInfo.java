package com.sh.sdk.shareinstall.model;

/**
 * What the WebGL probe page reports about the device's GPU.
 */
public class WebGlInfo {

    private String context;
    private String version;
    private String vendor;
    private String slVersion;
    private String maxTextureSize;
    private String renderer;

    public void setContext(String context) {
        this.context = context;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setSlVersion(String slVersion) {
        this.slVersion = slVersion;
    }

    public void setMaxTextureSize(String maxTextureSize) {
        this.maxTextureSize = maxTextureSize;
    }

    public String getRenderer() {
        return renderer;
    }

    public void setRenderer(String renderer) {
        this.renderer = renderer;
    }

    @Override
    public String toString() {
        return "WebGlInfo{context=" + context + ", version=" + version + ", vendor=" + vendor + ", slVersion="
                + slVersion + ", maxTextureSize=" + maxTextureSize + ", renderer=" + renderer + '}';
    }
}
