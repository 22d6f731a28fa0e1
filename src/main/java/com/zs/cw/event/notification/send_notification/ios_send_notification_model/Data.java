package com.zs.cw.event.notification.send_notification.ios_send_notification_model;

/**
 * The "data" block of the iOS send: a key and the message.
 */
public class Data {
    private String key;
    private Msg msg;

    public void setKey(String key) {
        this.key = key;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }
}
