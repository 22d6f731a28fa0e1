/*
 * Models the whole event-details reply: a status string, the event's id, name, dates, location and
 * icon, a base URL, a notification key and the list of main groups, and can be written to a Parcel
 * and rebuilt from one. EventChooseActivity parses the JSON into it, switches on status, and
 * passes mainGroups to EventDAO. It then saves the other event fields to shared preferences under
 * keys that differ from the field names.
 */
package com.zs.cw.event.event_validation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeatureResponsePOJO implements Parcelable {
    /**
     * EventChooseActivity matches "Success", "Failed" and "Invalid event" exactly; null or empty
     * gets a separate alert, and any other value gets the connection alert.
     */
    private String status;
    /**
     * Saved under event_id, separate from the user-typed id saved as event_id_for_directory.
     */
    private String eventID;
    private String eventName;
    /**
     * Saved under the common_app_url preference key.
     */
    private String baseURL;
    private String notificationKey;
    /**
     * Start date is saved under "start_name" and end date under "end_date".
     */
    private String eventStartDate;
    private String eventEndDate;
    private String location;
    /**
     * Saved under icon_url.
     */
    private String eventIcon;
    /**
     * Null or empty makes EventChooseActivity show "No Data Found !" and keep the old stored
     * features.
     */
    private List<FeatureMainGroupPOJO> mainGroups;

    public FeatureResponsePOJO() {
    }

    /**
     * Mirrors writeToParcel: nine strings, then the group list; the two must change together.
     */
    protected FeatureResponsePOJO(Parcel in) {
        status = in.readString();
        eventID = in.readString();
        eventName = in.readString();
        baseURL = in.readString();
        notificationKey = in.readString();
        eventStartDate = in.readString();
        eventEndDate = in.readString();
        location = in.readString();
        eventIcon = in.readString();
        // Each group's own Parcel constructor in turn rebuilds its features with
        // FeaturePOJO.CREATOR, so the whole tree comes back in one call.
        mainGroups = in.createTypedArrayList(FeatureMainGroupPOJO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(eventID);
        dest.writeString(eventName);
        dest.writeString(baseURL);
        dest.writeString(notificationKey);
        dest.writeString(eventStartDate);
        dest.writeString(eventEndDate);
        dest.writeString(location);
        dest.writeString(eventIcon);
        // Writes the nested groups and their features depth-first through each element's
        // writeToParcel.
        dest.writeTypedList(mainGroups);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getNotificationKey() {
        return notificationKey;
    }

    public void setNotificationKey(String notificationKey) {
        this.notificationKey = notificationKey;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEventIcon() {
        return eventIcon;
    }

    public void setEventIcon(String eventIcon) {
        this.eventIcon = eventIcon;
    }

    public List<FeatureMainGroupPOJO> getMainGroups() {
        return mainGroups;
    }

    public void setMainGroups(List<FeatureMainGroupPOJO> mainGroups) {
        this.mainGroups = mainGroups;
    }

    /**
     * Returns the same static CREATOR instance each time.
     */
    public static Creator<FeatureResponsePOJO> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<FeatureResponsePOJO> CREATOR = new Creator<FeatureResponsePOJO>() {
        @Override
        public FeatureResponsePOJO createFromParcel(Parcel in) {
            return new FeatureResponsePOJO(in);
        }

        @Override
        public FeatureResponsePOJO[] newArray(int size) {
            return new FeatureResponsePOJO[size];
        }
    };

    @Override
    public String toString() {
        // Logged after parsing; the mainGroups part expands into every group and every feature
        // through their own toString.
        return "FeatureResponsePOJO{" +
                "status='" + status + '\'' +
                ", eventID='" + eventID + '\'' +
                ", eventName='" + eventName + '\'' +
                ", baseURL='" + baseURL + '\'' +
                ", notificationKey='" + notificationKey + '\'' +
                ", eventStartDate='" + eventStartDate + '\'' +
                ", eventEndDate='" + eventEndDate + '\'' +
                ", location='" + location + '\'' +
                ", eventIcon='" + eventIcon + '\'' +
                ", mainGroups=" + mainGroups +
                '}';
    }
}
