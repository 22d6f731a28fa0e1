/*
 * Holds the name and file URL of one flight schedule entry, and can be passed in an Intent or
 * Bundle as a Parcelable.
 */
package com.zs.cw.event.flight_schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class FlightSchedulePOJO implements Parcelable{
    String name;
    String file;

    public FlightSchedulePOJO() {
    }

    public FlightSchedulePOJO(String name, String file) {
        this.name = name;
        this.file = file;
    }

    /**
     * Fields are read in the order writeToParcel writes them, name then file; changing one order
     * without the other swaps the two values.
     */
    protected FlightSchedulePOJO(Parcel in) {
        name = in.readString();
        file = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(file);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public static Creator<FlightSchedulePOJO> getCREATOR() {
        return CREATOR;
    }

    /**
     * Parcelable needs this public static CREATOR field to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<FlightSchedulePOJO> CREATOR = new Creator<FlightSchedulePOJO>() {
        @Override
        public FlightSchedulePOJO createFromParcel(Parcel in) {
            return new FlightSchedulePOJO(in);
        }

        @Override
        public FlightSchedulePOJO[] newArray(int size) {
            return new FlightSchedulePOJO[size];
        }
    };

    @Override
    public String toString() {
        return "FlightSchedulePOJO{" +
                "name='" + name + '\'' +
                ", file='" + file + '\'' +
                '}';
    }
}
