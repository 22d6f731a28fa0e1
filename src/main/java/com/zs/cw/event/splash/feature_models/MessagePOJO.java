package com.zs.cw.event.splash.feature_models;

/**
 * A message of the organisers (feature 111).
 */
public class MessagePOJO {

    private String date;
    private String message;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
