package com.base.baiyang.widget.bean;

/**
 * The newest app version the server offers (index&op=apk_version).
 */
public class Version {
    public int version_code;
    public String version;
    public String url;
    public String update_info;
    /** 1 when the update may not be skipped. */
    public int is_compulsive;
    public int minimum_version;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdate_info() {
        return update_info;
    }
}
