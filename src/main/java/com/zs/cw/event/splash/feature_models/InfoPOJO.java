/*
 * Holds an entry's title and description as plain strings, each with a getter and setter, and adds
 * no parcelling, checks or defaults beyond null.
 */
package com.zs.cw.event.splash.feature_models;

/**
 * An info-centre entry (feature 116).
 */
public class InfoPOJO {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
