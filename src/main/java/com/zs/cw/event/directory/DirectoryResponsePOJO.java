/*
 * Holds one category from the directory API response: its name, id and list of persons, and makes
 * the whole group parcelable. The name and id go in as strings and the persons as a typed list,
 * with each person written and rebuilt by DirectoryPersonsPOJO. The Parcel constructor reads back
 * in exactly the order writeToParcel writes.
 */
package com.zs.cw.event.directory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Pojo class to hold API response for directory list.
 */
public class DirectoryResponsePOJO implements Parcelable{
    private String cat_name;
    private String cat_id;

    public ArrayList<DirectoryPersonsPOJO> getPersons() {
        return persons;
    }

    public void setPersons(ArrayList<DirectoryPersonsPOJO> persons) {
        this.persons = persons;
    }

    /**
     * Can be null, for example after the no-argument constructor; a null list survives a Parcel
     * round trip as null.
     */
    private ArrayList<DirectoryPersonsPOJO> persons;

    public DirectoryResponsePOJO() {
    }

    protected DirectoryResponsePOJO(Parcel in) {
        cat_name = in.readString();
        cat_id = in.readString();
        // Pairs with writeTypedList below; each element is rebuilt through
        // DirectoryPersonsPOJO.CREATOR.
        persons = in.createTypedArrayList(DirectoryPersonsPOJO.CREATOR);
    }

    public static final Creator<DirectoryResponsePOJO> CREATOR = new Creator<DirectoryResponsePOJO>() {
        @Override
        public DirectoryResponsePOJO createFromParcel(Parcel in) {
            return new DirectoryResponsePOJO(in);
        }

        @Override
        public DirectoryResponsePOJO[] newArray(int size) {
            return new DirectoryResponsePOJO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cat_name);
        dest.writeString(cat_id);
        // Written last, after the two strings, to match the read order in the Parcel constructor.
        dest.writeTypedList(persons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public static Creator<DirectoryResponsePOJO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        // The persons list prints through each DirectoryPersonsPOJO's toString.
        return "DirectoryResponsePOJO{" +
                "cat_name='" + cat_name + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", persons=" + persons +
                '}';
    }
}
