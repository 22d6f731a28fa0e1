/*
 * Holds one venue layout entry, its display name and file value, and implements Parcelable so it
 * can be written to and rebuilt from a Parcel, as when passed in an Intent or Bundle.
 */
package com.zs.cw.event.venue;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueLayoutPOJO implements Parcelable {
    String name, file ;

    public VenueLayoutPOJO() {
    }

    public VenueLayoutPOJO(String name, String file) {
        this.name = name;
        this.file = file;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, name then file; changing one order
     * without the other swaps the two values.
     */
    protected VenueLayoutPOJO(Parcel in) {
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

    /**
     * Parcelable needs this public static CREATOR field, which Android uses to rebuild single
     * instances and typed arrays from a Parcel.
     */
    public static final Creator<VenueLayoutPOJO> CREATOR = new Creator<VenueLayoutPOJO>() {
        @Override
        public VenueLayoutPOJO createFromParcel(Parcel in) {
            return new VenueLayoutPOJO(in);
        }

        @Override
        public VenueLayoutPOJO[] newArray(int size) {
            return new VenueLayoutPOJO[size];
        }
    };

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

    public static Creator<VenueLayoutPOJO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "FlightSchedulePOJO{" +
                "name='" + name + '\'' +
                ", file='" + file + '\'' +
                '}';
    }
}
