/*
 * Holds one hotel as ten string fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, so any field added, removed or moved must change in both places
 * together. CREATOR is the hook the framework calls to rebuild an instance from a Parcel or to
 * make a typed array.
 */
package com.zs.cw.event.splash.feature_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotel of tb_accommodation: an event hotel from the server (manually_added 0) or one the
 * user added (manually_added 1). id is the local row id.
 */
public class AccommodationPOJO implements Parcelable {

    private String id;
    private String hotelName;
    private String location;
    private String address;
    private String telephone;
    private String email;
    private String distance;
    private String loc_coordinates;
    private String manually_added;
    private String website_url;

    /**
     * Leaves every field null; the hotel is then filled in through the setters.
     */
    public AccommodationPOJO() {
    }

    /**
     * A Parcel carries no field names, so each read takes the next value in sequence. The tenth
     * readString lands in website_url only because writeToParcel writes it tenth. A field written
     * as null reads back as null.
     */
    protected AccommodationPOJO(Parcel in) {
        id = in.readString();
        hotelName = in.readString();
        location = in.readString();
        address = in.readString();
        telephone = in.readString();
        email = in.readString();
        distance = in.readString();
        loc_coordinates = in.readString();
        manually_added = in.readString();
        website_url = in.readString();
    }

    /**
     * flags is not used. Each field, including id and distance, is written as a raw string with no
     * parsing or formatting.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(hotelName);
        dest.writeString(location);
        dest.writeString(address);
        dest.writeString(telephone);
        dest.writeString(email);
        dest.writeString(distance);
        dest.writeString(loc_coordinates);
        dest.writeString(manually_added);
        dest.writeString(website_url);
    }

    /**
     * Zero, because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this by the exact static field name CREATOR, so renaming it or making it
     * non-static breaks unparcelling.
     */
    public static final Creator<AccommodationPOJO> CREATOR = new Creator<AccommodationPOJO>() {
        @Override
        public AccommodationPOJO createFromParcel(Parcel in) {
            return new AccommodationPOJO(in);
        }

        @Override
        public AccommodationPOJO[] newArray(int size) {
            return new AccommodationPOJO[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLoc_coordinates() {
        return loc_coordinates;
    }

    public void setLoc_coordinates(String loc_coordinates) {
        this.loc_coordinates = loc_coordinates;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }
}
