/*
 * Holds a speaker's eight string fields behind getters only. The class has no setters and no
 * constructor arguments, so every getter returns null unless the fields are assigned some other
 * way than through its own methods.
 */
package com.zs.cw.event.splash.feature_models;

/**
 * A speaker (features 102 and 123).
 */
public class SpeakersPOJO {

    /**
     * Kept as a string, the same as the FID field of ProgramPOJO.
     */
    private String FID;
    private String faculty_name;
    private String qualification;
    private String designation;
    private String profile;
    private String nationality;
    private String country;
    private String image;

    public String getFID() {
        return FID;
    }

    public String getFaculty_name() {
        return faculty_name;
    }

    public String getQualification() {
        return qualification;
    }

    public String getDesignation() {
        return designation;
    }

    public String getProfile() {
        return profile;
    }

    public String getNationality() {
        return nationality;
    }

    public String getCountry() {
        return country;
    }

    public String getImage() {
        return image;
    }
}
