package com.zs.cw.event.splash.feature_models;

/**
 * A directory category (feature 104); its contacts are fetched by its id.
 */
public class DirectoryCatPOJO {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
