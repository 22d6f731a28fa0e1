/*
 * Holds one attendee's ten string fields, including the photo and barcode values, and makes them
 * Parcelable so a screen can hand the record to another component. The Parcel constructor and
 * writeToParcel must keep the same field order, register_number first and barcode last, because
 * values are matched by position, not by name. CREATOR rebuilds instances from that stream.
 */
package com.zs.cw.event.splash.feature_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attendee (feature 103), also the badge details of the logged-in user. Stored in
 * tb_attendees as reg_no and mobile_number for register_number and mobilenumber.
 */
public class AttendeesPOJO implements Parcelable {

    private String register_number;
    private String name;
    private String category_name;
    private String address;
    private String country;
    private String state;
    private String mobilenumber;
    private String email;
    private String photo;
    private String barcode;

    /**
     * Starts with every field null, so a record can be built up through the setters.
     */
    public AttendeesPOJO() {
    }

    /**
     * Reads in the order writeToParcel writes. If two reads were swapped, say mobilenumber and
     * email, nothing would fail, but the email would quietly end up in the phone field.
     */
    protected AttendeesPOJO(Parcel in) {
        register_number = in.readString();
        name = in.readString();
        category_name = in.readString();
        address = in.readString();
        country = in.readString();
        state = in.readString();
        mobilenumber = in.readString();
        email = in.readString();
        photo = in.readString();
        barcode = in.readString();
    }

    /**
     * Writes the strings one after another. A null field is restored as null, so an attendee with
     * no photo still has a null photo after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(register_number);
        dest.writeString(name);
        dest.writeString(category_name);
        dest.writeString(address);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(mobilenumber);
        dest.writeString(email);
        dest.writeString(photo);
        dest.writeString(barcode);
    }

    /**
     * Zero, because no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this under this exact name. newArray only allocates a sized array of
     * nulls.
     */
    public static final Creator<AttendeesPOJO> CREATOR = new Creator<AttendeesPOJO>() {
        @Override
        public AttendeesPOJO createFromParcel(Parcel in) {
            return new AttendeesPOJO(in);
        }

        @Override
        public AttendeesPOJO[] newArray(int size) {
            return new AttendeesPOJO[size];
        }
    };

    public String getRegister_number() {
        return register_number;
    }

    public void setRegister_number(String register_number) {
        this.register_number = register_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
