/*
 * Holds the iOS send's fields for Gson to serialize. It has setters and no getters, so the object
 * is only filled in and written out. The Notification and Data objects become nested JSON blocks.
 */
package com.zs.cw.event.notification.send_notification.ios_send_notification_model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the FCM send for the iOS topic: to, notification, data and content_available.
 */
public class IosPostDataPOJO {
    private String to;
    private Notification notification;
    private Data data;
    /**
     * Gson writes this field under the key content_available instead of the Java name
     * contentAvailable.
     */
    @SerializedName("content_available")
    private boolean contentAvailable;

    public void setTo(String to) {
        this.to = to;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setContentAvailable(boolean contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    @Override
    public String toString() {
        // Shows only the topic and the flag and leaves out the notification and data blocks.
        return "IosPostDataPOJO{to='" + to + "', contentAvailable=" + contentAvailable + "}";
    }
}
