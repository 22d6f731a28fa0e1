package com.zs.cw.event.splash.feature_models;

/**
 * A stall layout document (feature 110): its name and the URL of its PDF.
 */
public class StallPOJO {

    private String name;
    private String file;

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }
}
