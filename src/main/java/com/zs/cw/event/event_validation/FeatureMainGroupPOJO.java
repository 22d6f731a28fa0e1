/*
 * Holds one main group from the event reply, with its name, code, order and list of FeaturePOJO,
 * and can be written to a Parcel and rebuilt from one. It is filled as part of FeatureResponsePOJO
 * when EventChooseActivity parses the reply, and EventDAO copies its three group fields onto every
 * feature row it inserts for the group.
 */
package com.zs.cw.event.event_validation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeatureMainGroupPOJO implements Parcelable {
    private String mainGroupName;
    private String mainGroupCode;
    /**
     * Kept as a String and stored as-is in the main_group_order column.
     */
    private String mainGroupOrder;
    private List<FeaturePOJO> features;

    public FeatureMainGroupPOJO() {
    }

    /**
     * Must read in the same order writeToParcel writes: three strings, then the typed list; any
     * mismatch shifts every later field.
     */
    protected FeatureMainGroupPOJO(Parcel in) {
        mainGroupName = in.readString();
        mainGroupCode = in.readString();
        mainGroupOrder = in.readString();
        // Rebuilds each item with FeaturePOJO.CREATOR; a list written as null comes back as null,
        // not as an empty list.
        features = in.createTypedArrayList(FeaturePOJO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainGroupName);
        dest.writeString(mainGroupCode);
        dest.writeString(mainGroupOrder);
        // Delegates to each FeaturePOJO's own writeToParcel.
        dest.writeTypedList(features);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getMainGroupName() {
        return mainGroupName;
    }

    public void setMainGroupName(String mainGroupName) {
        this.mainGroupName = mainGroupName;
    }

    public String getMainGroupCode() {
        return mainGroupCode;
    }

    public void setMainGroupCode(String mainGroupCode) {
        this.mainGroupCode = mainGroupCode;
    }

    public String getMainGroupOrder() {
        return mainGroupOrder;
    }

    public void setMainGroupOrder(String mainGroupOrder) {
        this.mainGroupOrder = mainGroupOrder;
    }

    public List<FeaturePOJO> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturePOJO> features) {
        this.features = features;
    }

    /**
     * Returns the same static CREATOR instance each time.
     */
    public static Creator<FeatureMainGroupPOJO> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<FeatureMainGroupPOJO> CREATOR = new Creator<FeatureMainGroupPOJO>() {
        @Override
        public FeatureMainGroupPOJO createFromParcel(Parcel in) {
            return new FeatureMainGroupPOJO(in);
        }

        @Override
        public FeatureMainGroupPOJO[] newArray(int size) {
            return new FeatureMainGroupPOJO[size];
        }
    };

    @Override
    public String toString() {
        // Prints the features list through each FeaturePOJO's toString, which is how the whole
        // tree shows up in EventChooseActivity's log.
        return "FeatureMainGroupPOJO{" +
                "mainGroupName='" + mainGroupName + '\'' +
                ", mainGroupCode='" + mainGroupCode + '\'' +
                ", mainGroupOrder='" + mainGroupOrder + '\'' +
                ", features=" + features +
                '}';
    }
}
