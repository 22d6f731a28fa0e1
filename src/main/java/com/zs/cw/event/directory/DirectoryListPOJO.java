/*
 * Holds one directory contact (name, mobile, designation, category) and lets it travel through a
 * Parcel. The Parcel constructor reads the four strings in the same order that writeToParcel
 * writes them, and CREATOR rebuilds instances and arrays from a Parcel. toString gives a readable
 * form used when lists of contacts are logged.
 */
package com.zs.cw.event.directory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pojo class to hold all data for directory person list.
 */
public class DirectoryListPOJO implements Parcelable {
    private String contact_person;
    private String mobile;
    private String designation;
    private String category_name;

    public DirectoryListPOJO() {
    }

    /**
     * Reads in the order of writeToParcel; reordering either side would swap fields when the
     * object is rebuilt.
     */
    protected DirectoryListPOJO(Parcel in) {
        contact_person = in.readString();
        mobile = in.readString();
        designation = in.readString();
        category_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contact_person);
        dest.writeString(mobile);
        dest.writeString(designation);
        dest.writeString(category_name);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public static Creator<DirectoryListPOJO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "DirectoryListPOJO{" +
                "contact_person='" + contact_person + '\'' +
                ", mobile='" + mobile + '\'' +
                ", designation='" + designation + '\'' +
                ", category_name='" + category_name + '\'' +
                '}';
    }

    /**
     * Parcelable types need this public static CREATOR so a Parcel can rebuild the object.
     */
    public static final Creator<DirectoryListPOJO> CREATOR = new Creator<DirectoryListPOJO>() {
        @Override
        public DirectoryListPOJO createFromParcel(Parcel in) {
            return new DirectoryListPOJO(in);
        }

        @Override
        public DirectoryListPOJO[] newArray(int size) {
            return new DirectoryListPOJO[size];
        }
    };
}
