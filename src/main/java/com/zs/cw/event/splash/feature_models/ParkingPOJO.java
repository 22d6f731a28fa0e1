package com.zs.cw.event.splash.feature_models;

/**
 * A parking document (feature 105): its name and the URL of its PDF.
 */
public class ParkingPOJO {

    private String name;
    private String file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
