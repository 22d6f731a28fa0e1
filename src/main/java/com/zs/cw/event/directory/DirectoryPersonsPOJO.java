/*
 * Holds one person inside a directory category, with the same four fields as DirectoryListPOJO,
 * and makes it parcelable. It is the element type of DirectoryResponsePOJO's persons list, so its
 * CREATOR is what rebuilds that list. The Parcel constructor must read the fields in the order
 * writeToParcel writes them, and toString shows up in the response's own toString.
 */
package com.zs.cw.event.directory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pojo class to hold data for directory persons list inside a directory category.
 */
public class DirectoryPersonsPOJO implements Parcelable{
    private String contact_person;
    private String mobile;
    private String designation;
    private String category_name;

    public DirectoryPersonsPOJO() {
    }

    /**
     * Field order matches writeToParcel: contact_person, mobile, designation, category_name.
     */
    protected DirectoryPersonsPOJO(Parcel in) {
        contact_person = in.readString();
        mobile = in.readString();
        designation = in.readString();
        category_name = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing strings in another order would make the constructor assign them to the wrong
        // fields.
        dest.writeString(contact_person);
        dest.writeString(mobile);
        dest.writeString(designation);
        dest.writeString(category_name);
    }

    @Override
    public int describeContents() {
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

    public static Creator<DirectoryPersonsPOJO> getCREATOR() {
        return CREATOR;
    }



    /**
     * DirectoryResponsePOJO passes this CREATOR to createTypedArrayList, which rebuilds each
     * person from the Parcel.
     */
    public static final Creator<DirectoryPersonsPOJO> CREATOR = new Creator<DirectoryPersonsPOJO>() {
        @Override
        public DirectoryPersonsPOJO createFromParcel(Parcel in) {
            return new DirectoryPersonsPOJO(in);
        }

        @Override
        public DirectoryPersonsPOJO[] newArray(int size) {
            return new DirectoryPersonsPOJO[size];
        }
    };

    @Override
    public String toString() {
        return "DirectoryPersonsPOJO{" +
                "contact_person='" + contact_person + '\'' +
                ", mobile='" + mobile + '\'' +
                ", designation='" + designation + '\'' +
                ", category_name='" + category_name + '\'' +
                '}';
    }
}
