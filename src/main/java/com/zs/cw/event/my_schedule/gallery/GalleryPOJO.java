/*
 * Holds an image path, a video path and a session name, and can be passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the three strings in the same order,
 * and CREATOR rebuilds instances from a parcel.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryPOJO implements Parcelable {

    private String image_path;
    private String vedio_path;
    private String session_name;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both methods.
     */
    protected GalleryPOJO(Parcel in) {
        this.image_path = in.readString();
        this.vedio_path = in.readString();
        this.session_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image_path);
        dest.writeString(this.vedio_path);
        dest.writeString(this.session_name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<GalleryPOJO> CREATOR = new Creator<GalleryPOJO>() {
        @Override
        public GalleryPOJO createFromParcel(Parcel in) {
            return new GalleryPOJO(in);
        }

        @Override
        public GalleryPOJO[] newArray(int size) {
            return new GalleryPOJO[size];
        }
    };

    public GalleryPOJO() {
    }

    public GalleryPOJO(String image_path, String vedio_path, String session_name) {
        this.image_path = image_path;
        this.vedio_path = vedio_path;
        this.session_name = session_name;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getVedio_path() {
        return vedio_path;
    }

    public void setVedio_path(String vedio_path) {
        this.vedio_path = vedio_path;
    }

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }

    /**
     * Returns the same static CREATOR instance.
     */
    public static Creator<GalleryPOJO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "GalleryPOJO{" +
                "image_path='" + image_path + '\'' +
                ", vedio_path='" + vedio_path + '\'' +
                ", session_name='" + session_name + '\'' +
                '}';
    }
}
