/*
 * Holds one attraction as five strings and implements Parcelable by writing them in the order _id,
 * category, title, description, icon and reading them back in that same order. The description and
 * icon travel as plain strings, with no HTML or URL handling here.
 */
package com.zs.cw.event.splash.feature_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attraction near the event (feature 112); description may hold HTML and icon is an image
 * URL. _id is the local row id.
 */
public class AttractionsPOJO implements Parcelable {

    private String _id;
    private String category;
    private String title;
    private String description;
    private String icon;

    public AttractionsPOJO() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, since values are matched by position.
     */
    protected AttractionsPOJO(Parcel in) {
        _id = in.readString();
        category = in.readString();
        title = in.readString();
        description = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks this up under the name CREATOR to recreate instances.
     */
    public static final Creator<AttractionsPOJO> CREATOR = new Creator<AttractionsPOJO>() {
        @Override
        public AttractionsPOJO createFromParcel(Parcel in) {
            return new AttractionsPOJO(in);
        }

        @Override
        public AttractionsPOJO[] newArray(int size) {
            return new AttractionsPOJO[size];
        }
    };

    /**
     * _id is parcelled with the other fields, so a value set here survives being passed between
     * components.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
