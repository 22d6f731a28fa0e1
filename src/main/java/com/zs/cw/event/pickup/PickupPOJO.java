/*
 * Holds one pickup entry, a display name and a file URL, and can be passed between Android
 * components as a Parcelable. PickUpDAO fills it from tb_pickup, PickUpAdapter shows the name and
 * PickupActivity downloads or opens the file.
 */
package com.zs.cw.event.pickup;

import android.os.Parcel;
import android.os.Parcelable;

public class PickupPOJO implements Parcelable {

    String name;
    String file;

    public PickupPOJO() {
    }

    public PickupPOJO(String name, String file) {
        this.name = name;
        this.file = file;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, name then file; changing one
     * order without the other swaps the values.
     */
    protected PickupPOJO(Parcel in) {
        name = in.readString();
        file = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(file);
    }

    @Override
    public int describeContents() {
        return 0;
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

    /**
     * Parcelable requires this static CREATOR field, which rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<PickupPOJO> CREATOR = new Creator<PickupPOJO>() {
        @Override
        public PickupPOJO createFromParcel(Parcel in) {
            return new PickupPOJO(in);
        }

        @Override
        public PickupPOJO[] newArray(int size) {
            return new PickupPOJO[size];
        }
    };

    public static Creator<PickupPOJO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "PickupPOJO{" +
                "name='" + name + '\'' +
                ", file='" + file + '\'' +
                '}';
    }
}
