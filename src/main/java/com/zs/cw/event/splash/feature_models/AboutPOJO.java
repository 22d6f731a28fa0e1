package com.zs.cw.event.splash.feature_models;

/**
 * The about text of the event (feature 113).
 */
public class AboutPOJO {

    private String content;

    public String getContent() {
        return content;
    }
}
