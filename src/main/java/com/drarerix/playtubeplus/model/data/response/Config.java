/*
 * Holds the configuration that ConfigService.getConfig returns after Gson parses the JSON
 * response. Each field is read and written only through its own plain getter and setter.
 */
package com.drarerix.playtubeplus.model.data.response;

import com.google.gson.annotations.SerializedName;

public class Config {
    /**
     * Gson binds each field to the JSON key named in its annotation, not to the field name, so the
     * annotation strings must match the response exactly. A key missing from the response leaves
     * its field at the Java default: false for the booleans, 0 for versionapp and null for the
     * strings.
     */
    @SerializedName("isShowInterstitial")
    private boolean isshowinterstitial;
    @SerializedName("isShowBanner")
    private boolean isshowbanner;
    @SerializedName("likeApp")
    private String likeapp;
    @SerializedName("publisher")
    private String publisher;
    @SerializedName("versionApp")
    private int versionapp;
    @SerializedName("apiKey")
    private String apikey;

    public boolean getIsshowinterstitial() {
        return isshowinterstitial;
    }

    public void setIsshowinterstitial(boolean isshowinterstitial) {
        this.isshowinterstitial = isshowinterstitial;
    }

    public boolean getIsshowbanner() {
        return isshowbanner;
    }

    public void setIsshowbanner(boolean isshowbanner) {
        this.isshowbanner = isshowbanner;
    }

    public String getLikeapp() {
        return likeapp;
    }

    public void setLikeapp(String likeapp) {
        this.likeapp = likeapp;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getVersionapp() {
        return versionapp;
    }

    public void setVersionapp(int versionapp) {
        this.versionapp = versionapp;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }
}
