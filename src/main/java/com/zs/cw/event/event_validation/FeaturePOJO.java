/*
 * Carries one feature from the event reply, with its code, name, URL, request type, order, date,
 * selection and link status, plus an icon id and a group name, and can be written to a Parcel and
 * rebuilt from one. FeatureMainGroupPOJO rebuilds lists of it through CREATOR.
 * EventDAO.addEventDetails copies seven of its fields into tb_feature columns.
 */
package com.zs.cw.event.event_validation;

import android.os.Parcel;
import android.os.Parcelable;

public class FeaturePOJO implements Parcelable {
    /**
     * Stored by EventDAO as feature_code and read back as UpdatePOJO's feature code.
     */
    private String featureCode;
    private String featureName;
    private String featureURL;
    private String reqType;
    /**
     * Kept as a String and stored in feature_order, the column getAllFeatures sorts by.
     */
    private String order;
    /**
     * Carried through the Parcel and toString, but not copied into tb_feature by addEventDetails.
     */
    private String date;
    /**
     * Stored unchanged in the select_status column.
     */
    private String selectStatus;
    /**
     * Stored in the url_from_status column, not in a column of the same name.
     */
    private String linkStatus;

    /**
     * Neither this field nor featureGroupName is written by addEventDetails; each keeps its
     * default (0 or null) unless a setter is called.
     */
    private int featureIconId;
    private String featureGroupName;

    public FeaturePOJO() {
    }

    /**
     * Read order must mirror writeToParcel: eight strings, one int, then one string. Reordering
     * either side silently moves values into the wrong fields.
     */
    protected FeaturePOJO(Parcel in) {
        featureCode = in.readString();
        featureName = in.readString();
        featureURL = in.readString();
        reqType = in.readString();
        order = in.readString();
        date = in.readString();
        selectStatus = in.readString();
        linkStatus = in.readString();
        // The int sits between strings in the stream, so its position matters as much as the
        // strings' positions do.
        featureIconId = in.readInt();
        featureGroupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(featureCode);
        dest.writeString(featureName);
        dest.writeString(featureURL);
        dest.writeString(reqType);
        dest.writeString(order);
        dest.writeString(date);
        dest.writeString(selectStatus);
        dest.writeString(linkStatus);
        dest.writeInt(featureIconId);
        dest.writeString(featureGroupName);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureURL() {
        return featureURL;
    }

    public void setFeatureURL(String featureURL) {
        this.featureURL = featureURL;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(String selectStatus) {
        this.selectStatus = selectStatus;
    }

    public String getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(String linkStatus) {
        this.linkStatus = linkStatus;
    }

    public int getFeatureIconId() {
        return featureIconId;
    }

    public void setFeatureIconId(int featureIconId) {
        this.featureIconId = featureIconId;
    }

    public String getFeatureGroupName() {
        return featureGroupName;
    }

    public void setFeatureGroupName(String featureGroupName) {
        this.featureGroupName = featureGroupName;
    }

    /**
     * Returns the same static CREATOR that FeatureMainGroupPOJO passes to createTypedArrayList.
     */
    public static Creator<FeaturePOJO> getCREATOR() {
        return CREATOR;
    }

    /**
     * Used by FeatureMainGroupPOJO's Parcel constructor to rebuild each list element.
     */
    public static final Creator<FeaturePOJO> CREATOR = new Creator<FeaturePOJO>() {
        @Override
        public FeaturePOJO createFromParcel(Parcel in) {
            return new FeaturePOJO(in);
        }

        @Override
        public FeaturePOJO[] newArray(int size) {
            return new FeaturePOJO[size];
        }
    };

    @Override
    public String toString() {
        // Reached through the group's and the reply's toString when EventChooseActivity logs a
        // parsed reply.
        return "FeaturePOJO{" +
                "featureCode='" + featureCode + '\'' +
                ", featureName='" + featureName + '\'' +
                ", featureURL='" + featureURL + '\'' +
                ", reqType='" + reqType + '\'' +
                ", order='" + order + '\'' +
                ", date='" + date + '\'' +
                ", selectStatus='" + selectStatus + '\'' +
                ", linkStatus='" + linkStatus + '\'' +
                ", featureIconId=" + featureIconId +
                ", featureGroupName='" + featureGroupName + '\'' +
                '}';
    }
}
