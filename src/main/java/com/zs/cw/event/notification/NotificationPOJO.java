/*
 * Holds one stored notification's id, message, date and time as plain strings; the id has a setter
 * but no getter, while the other three fields have both.
 */
package com.zs.cw.event.notification;

/**
 * A received push message as stored in tb_notification.
 */
public class NotificationPOJO {
    /**
     * All four fields stay null until set, and nothing here parses the date or time, so their
     * format is whatever the caller stores.
     */
    private String _id, message, date, time;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
