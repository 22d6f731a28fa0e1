package com.zs.cw.event.notification.send_notification.ios_send_notification_model;

/**
 * The "msg" of the iOS send's data block: title and body.
 */
public class Msg {
    private String title, body;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
