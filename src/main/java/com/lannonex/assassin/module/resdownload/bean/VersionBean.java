package com.lannonex.assassin.module.resdownload.bean;

import java.io.Serializable;

/**
 * The version check's answer: type "1" is new game resources (a zip at download_url), "2" a new
 * app version; force "1" makes the app update compulsory.
 */
public class VersionBean implements Serializable {

    private String type;
    private String version_no;
    private String download_url;
    private String content;
    private String force;
    private String size;

    public String getType() {
        return type;
    }

    public String getVersion_no() {
        return version_no;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }

    public String getForce() {
        return force;
    }

    public String getSize() {
        return size;
    }
}
