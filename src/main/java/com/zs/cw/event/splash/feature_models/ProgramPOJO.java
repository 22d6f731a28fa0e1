/*
 * Holds one program row: sixteen string fields for the session and its reminder, plus two flags
 * used to lay out the list. It implements Parcelable by writing the sixteen strings in declaration
 * order and then the two flags as single bytes, and the Parcel constructor reads them back in that
 * exact order. Any change to the fields has to be made in the constructor, writeToParcel and the
 * accessors together. Otherwise values shift into the wrong fields when an instance is passed
 * between components.
 */
package com.zs.cw.event.splash.feature_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A program session (feature 100). parent_cat_id "0" marks a main header row; directChild and
 * subHeader are worked out locally, and notifyBy, cancelId and expireStatus belong to a reminder.
 */
public class ProgramPOJO implements Parcelable {

    private String _id;
    private String TID;
    /**
     * This is a string, so a header check has to compare it with the string "0", not with a
     * number.
     */
    private String parent_cat_id;
    private String topic_name;
    private String topic_description;
    private String session_date;
    private String hall_name;
    /**
     * The session date and times are stored as strings; nothing in this class parses or orders
     * them.
     */
    private String session_time_from;
    private String session_time_to;
    private String panel_members;
    private String faculties;
    private String FID;
    private String chair_person;
    private String notifyBy;
    private String cancelId;
    private String expireStatus;
    /**
     * directChild and subHeader are not set by any constructor argument. They stay false until
     * setDirectChild or setSubHeader is called or a Parcel restores them.
     */
    private boolean directChild;
    private boolean subHeader;

    public ProgramPOJO() {
    }

    /**
     * Reads the sixteen strings first and the two flags last, matching writeToParcel. A flag reads
     * as true for any non-zero byte, so the 1 written for true comes back as true and the 0
     * written for false comes back as false.
     */
    protected ProgramPOJO(Parcel in) {
        _id = in.readString();
        TID = in.readString();
        parent_cat_id = in.readString();
        topic_name = in.readString();
        topic_description = in.readString();
        session_date = in.readString();
        hall_name = in.readString();
        session_time_from = in.readString();
        session_time_to = in.readString();
        panel_members = in.readString();
        faculties = in.readString();
        FID = in.readString();
        chair_person = in.readString();
        notifyBy = in.readString();
        cancelId = in.readString();
        expireStatus = in.readString();
        directChild = in.readByte() != 0;
        subHeader = in.readByte() != 0;
    }

    /**
     * flags is unused. Each boolean goes out as one byte via writeByte: with directChild false and
     * subHeader true, the bytes 0 and then 1 follow the sixteen strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(TID);
        dest.writeString(parent_cat_id);
        dest.writeString(topic_name);
        dest.writeString(topic_description);
        dest.writeString(session_date);
        dest.writeString(hall_name);
        dest.writeString(session_time_from);
        dest.writeString(session_time_to);
        dest.writeString(panel_members);
        dest.writeString(faculties);
        dest.writeString(FID);
        dest.writeString(chair_person);
        dest.writeString(notifyBy);
        dest.writeString(cancelId);
        dest.writeString(expireStatus);
        dest.writeByte((byte) (directChild ? 1 : 0));
        dest.writeByte((byte) (subHeader ? 1 : 0));
    }

    /**
     * Zero, because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this creator only under the static name CREATOR; createFromParcel hands
     * the work to the Parcel constructor.
     */
    public static final Creator<ProgramPOJO> CREATOR = new Creator<ProgramPOJO>() {
        @Override
        public ProgramPOJO createFromParcel(Parcel in) {
            return new ProgramPOJO(in);
        }

        @Override
        public ProgramPOJO[] newArray(int size) {
            return new ProgramPOJO[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getParent_cat_id() {
        return parent_cat_id;
    }

    public void setParent_cat_id(String parent_cat_id) {
        this.parent_cat_id = parent_cat_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

    public String getSession_date() {
        return session_date;
    }

    public void setSession_date(String session_date) {
        this.session_date = session_date;
    }

    public String getHall_name() {
        return hall_name;
    }

    public void setHall_name(String hall_name) {
        this.hall_name = hall_name;
    }

    public String getSession_time_from() {
        return session_time_from;
    }

    public void setSession_time_from(String session_time_from) {
        this.session_time_from = session_time_from;
    }

    public String getSession_time_to() {
        return session_time_to;
    }

    public void setSession_time_to(String session_time_to) {
        this.session_time_to = session_time_to;
    }

    public String getPanel_members() {
        return panel_members;
    }

    public void setPanel_members(String panel_members) {
        this.panel_members = panel_members;
    }

    public String getFaculties() {
        return faculties;
    }

    public void setFaculties(String faculties) {
        this.faculties = faculties;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getChair_person() {
        return chair_person;
    }

    public void setChair_person(String chair_person) {
        this.chair_person = chair_person;
    }

    public void setNotifyBy(String notifyBy) {
        this.notifyBy = notifyBy;
    }

    /**
     * cancelId is carried through the Parcel with the other reminder fields, so a copy passed to
     * another component keeps it.
     */
    public String getCancelId() {
        return cancelId;
    }

    public void setCancelId(String cancelId) {
        this.cancelId = cancelId;
    }

    public void setExpireStatus(String expireStatus) {
        this.expireStatus = expireStatus;
    }

    /**
     * Only reports the stored flag; this class does not derive it from parent_cat_id.
     */
    public boolean isDirectChild() {
        return directChild;
    }

    public void setDirectChild(boolean directChild) {
        this.directChild = directChild;
    }

    public boolean isSubHeader() {
        return subHeader;
    }

    public void setSubHeader(boolean subHeader) {
        this.subHeader = subHeader;
    }
}
