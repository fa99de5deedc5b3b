/*
 * Describes one app release: a numeric and a display version, summary text, a download URL and
 * file name, the app name, a force-update flag and a creation time. Gson's SerializedName ties
 * three fields to JSON keys that differ from their field names, while the rest use their own
 * names. Renaming a Java field without one of these annotations changes the key Gson reads and
 * writes.
 */
package com.cyvara.cloud.patient.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionEntity extends Entity implements Serializable {

    public static final long serialVersionUID = 8140914828909823464L;
    /**
     * Gson reads and writes this field only under the key "version", so a JSON "versionCode" key
     * would not fill it.
     */
    @SerializedName("version")
    public int versionCode;

    public String versionName;

    /**
     * The JSON key "des" fills summary, and getSummary returns that text.
     */
    @SerializedName("des")
    public String summary;

    public String url;

    /**
     * The JSON key "name" fills fileName, not appName, and appName is matched by its own field
     * name.
     */
    @SerializedName("name")
    public String fileName;

    public String appName;

    /**
     * An int flag that stays 0 when the key is missing, because Gson leaves fields it finds no key
     * for at their defaults.
     */
    public int forceUpdate;

    /**
     * A long that reads 0 when absent, and its unit is not fixed by this class.
     */
    public long createTime;

    public VersionEntity() {
    }

    public VersionEntity(int versionCode, String versionName, String summary, String url, String fileName, String appName, int forceUpdate, long createTime) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.summary = summary;
        this.url = url;
        this.fileName = fileName;
        this.appName = appName;
        this.forceUpdate = forceUpdate;
        this.createTime = createTime;
    }

    public String getAppName() {
        return appName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Labels values with the Java field names, so the text shows versionCode, summary and fileName
     * rather than the JSON keys.
     */
    @Override
    public String toString() {
        return "VersionEntity{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", summary='" + summary + '\'' +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", appName='" + appName + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", createTime=" + createTime +
                '}';
    }
}
