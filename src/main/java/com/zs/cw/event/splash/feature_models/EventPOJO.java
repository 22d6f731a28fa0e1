package com.zs.cw.event.splash.feature_models;

import android.os.Parcel;

import com.zs.cw.event.event_validation.FeaturePOJO;

/**
 * One tb_feature row: a feature of the event as the lookup gave it, with whether its data is
 * downloaded (insertStatus) and whether the user chose it for download.
 */
public class EventPOJO extends FeaturePOJO {

    private String insertStatus;
    private boolean selected;

    public EventPOJO() {
    }

    protected EventPOJO(Parcel in) {
        super(in);
        insertStatus = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(insertStatus);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<EventPOJO> CREATOR = new Creator<EventPOJO>() {
        @Override
        public EventPOJO createFromParcel(Parcel in) {
            return new EventPOJO(in);
        }

        @Override
        public EventPOJO[] newArray(int size) {
            return new EventPOJO[size];
        }
    };

    public void setInsertStatus(String insertStatus) {
        this.insertStatus = insertStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
