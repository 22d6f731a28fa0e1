package com.zs.cw.event.splash.feature_models;

/**
 * A help topic of the app (feature 117).
 */
public class AppHelpPOJO {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
