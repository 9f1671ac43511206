/*
 * Holds version data as strings and can be passed in a Bundle or Intent. Every field is a String,
 * including flag-like ones such as forceNew and hasPatch, so callers must compare text rather than
 * numbers or booleans. UpdateLoadingDialog reads one from the "versionBean" bundle key.
 */
package com.synoza.pipi91.update;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionBean implements Parcelable {
    private String version;
    private String versionCode;
    private String logo;
    private String url;
    private String platform;
    private String forceNew;
    private String updateLog;
    private String hasPatch;
    private String newSpecific;


    /**
     * Keeps every field null; callers fill it through the setters.
     */
    public VersionBean() {

    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them; adding a field means
     * adding it at the same position in both methods.
     */
    protected VersionBean(Parcel in) {
        version = in.readString();
        versionCode = in.readString();
        logo = in.readString();
        url = in.readString();
        platform = in.readString();
        forceNew = in.readString();
        updateLog = in.readString();
        hasPatch = in.readString();
        newSpecific = in.readString();
    }

    /**
     * The flags argument is ignored because every field is written as a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(versionCode);
        dest.writeString(logo);
        dest.writeString(url);
        dest.writeString(platform);
        dest.writeString(forceNew);
        dest.writeString(updateLog);
        dest.writeString(hasPatch);
        dest.writeString(newSpecific);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bundle.getParcelable and Intent extras rebuild the bean through this CREATOR; newArray
     * supports arrays of beans.
     */
    public static final Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel in) {
            return new VersionBean(in);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };

    public String getForceNew() {
        return forceNew;
    }

    public String getHasPatch() {
        return hasPatch;
    }

    public String getLogo() {
        return logo;
    }


    public String getNewSpecific() {
        return newSpecific;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }


    public void setForceNew(String forceNew) {
        this.forceNew = forceNew;
    }

    public void setHasPatch(String hasPatch) {
        this.hasPatch = hasPatch;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    public void setNewSpecific(String newSpecific) {
        this.newSpecific = newSpecific;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
