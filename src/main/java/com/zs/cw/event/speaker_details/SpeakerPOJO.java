/*
 * Holds one speaker's eight text fields and lets a speaker travel between components as a
 * Parcelable, as NationalFragment does when it puts one into an Intent. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them, and Android uses CREATOR to
 * rebuild objects from a parcel. SpeakerDAO fills instances through the no-argument constructor
 * and the setters.
 */
package com.zs.cw.event.speaker_details;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeakerPOJO implements Parcelable {

    /*String member(s)*/
    private String qualification;
    private String designation;
    private String faculty_name;
    private String profile;
    private String nationality;
    private String country;
    private String image;
    private String FID;

    /*parcel(s)*/
    protected SpeakerPOJO(Parcel in) {
        qualification = in.readString();
        designation = in.readString();
        faculty_name = in.readString();
        profile = in.readString();
        nationality = in.readString();
        country = in.readString();
        image = in.readString();
        FID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qualification);
        dest.writeString(designation);
        dest.writeString(faculty_name);
        dest.writeString(profile);
        dest.writeString(nationality);
        dest.writeString(country);
        dest.writeString(image);
        dest.writeString(FID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling; createFromParcel hands off to
     * the Parcel constructor.
     */
    public static final Creator<SpeakerPOJO> CREATOR = new Creator<SpeakerPOJO>() {
        @Override
        public SpeakerPOJO createFromParcel(Parcel in) {
            return new SpeakerPOJO(in);
        }

        @Override
        public SpeakerPOJO[] newArray(int size) {
            return new SpeakerPOJO[size];
        }
    };

    /*Constructor(s)*/
    public SpeakerPOJO() {
    }

    public SpeakerPOJO(String qualification, String designation, String faculty_name, String profile, String nationality, String country, String image, String FID) {
        this.qualification = qualification;
        this.designation = designation;
        this.faculty_name = faculty_name;
        this.profile = profile;
        this.nationality = nationality;
        this.country = country;
        this.image = image;
        this.FID = FID;
    }

    /*Getter n setter(s)*/

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getFaculty_name() {
        return faculty_name;
    }

    public void setFaculty_name(String faculty_name) {
        this.faculty_name = faculty_name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the FID field, which SpeakerDAO fills from the FID column.
     */
    public String getFid() {
        return FID;
    }

    public void setFid(String FID) {
        this.FID = FID;
    }

    public static Creator<SpeakerPOJO> getCREATOR() {
        return CREATOR;
    }

    /**
     * Used in NationalFragment's debug logs; FID is printed under the key fid.
     */
    @Override
    public String toString() {
        return "SpeakerPOJO{" +
                "qualification='" + qualification + '\'' +
                ", designation='" + designation + '\'' +
                ", faculty_name='" + faculty_name + '\'' +
                ", profile='" + profile + '\'' +
                ", nationality='" + nationality + '\'' +
                ", country='" + country + '\'' +
                ", image='" + image + '\'' +
                ", fid='" + FID + '\'' +
                '}';
    }
}
