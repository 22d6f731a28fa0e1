package com.zs.cw.event.splash.feature_models;

/**
 * A sponsor (feature 115); image is the URL of its picture. _id is the local row id, which names
 * the downloaded image file.
 */
public class SponsorsPOJO {

    private String _id;
    private String title;
    private String url;
    private String image;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
