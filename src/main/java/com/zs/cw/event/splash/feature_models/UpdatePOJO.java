package com.zs.cw.event.splash.feature_models;

/**
 * One entry of the update list (feature 126): the server date of a feature's data, as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class UpdatePOJO {

    private String feature_code;
    private String api_title;
    private String date;

    public String getFeature_code() {
        return feature_code;
    }

    public void setFeature_code(String feature_code) {
        this.feature_code = feature_code;
    }

    public String getApi_title() {
        return api_title;
    }

    public void setApi_title(String api_title) {
        this.api_title = api_title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
