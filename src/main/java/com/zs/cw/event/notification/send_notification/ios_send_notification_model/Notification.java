package com.zs.cw.event.notification.send_notification.ios_send_notification_model;

/**
 * The "notification" block of the iOS send: title, body, sound, icon and tag.
 */
public class Notification {
    private String title, body, sound, icon, tag;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
