package com.zs.cw.event.notification.send_notification;

/**
 * Body of the FCM send for the Android topic: {"to": "/topics/…", "data": {"title", "message"}}.
 * Gson leaves out the inner class's reference to its outer instance.
 */
public class PostDataPOJO {
    private String to;
    private DataPOJO data;

    public void setTo(String to) {
        this.to = to;
    }

    public void setData(DataPOJO data) {
        this.data = data;
    }

    public class DataPOJO {
        private String title, message;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
