/*
 * Carries five nullable strings between Android components as a Parcel, with plain getters and
 * setters for each. writeToParcel and the Parcel constructor write and read the values in one
 * fixed order, and the two must stay matched when a field is added or moved. The framework uses
 * CREATOR to rebuild instances from a Parcel.
 */
package com.zs.cw.event.attendees;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginPOJO implements Parcelable {
    private String status, regNo, mobNo, unique_id, otp_number;
    public LoginPOJO() {
    }
    /**
     * The reads must follow writeToParcel's order exactly; a swapped pair would silently put, for
     * example, the mobNo value into regNo.
     */
    protected LoginPOJO(Parcel in) {
        status = in.readString();
        regNo = in.readString();
        mobNo = in.readString();
        unique_id = in.readString();
        otp_number = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(regNo);
        dest.writeString(mobNo);
        dest.writeString(unique_id);
        dest.writeString(otp_number);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getOtp_number() {
        return otp_number;
    }

    public void setOtp_number(String otp_number) {
        this.otp_number = otp_number;
    }

    public static Creator<LoginPOJO> getCREATOR() {
        return CREATOR;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the protected constructor, and
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<LoginPOJO> CREATOR = new Creator<LoginPOJO>() {
        @Override
        public LoginPOJO createFromParcel(Parcel in) {
            return new LoginPOJO(in);
        }

        @Override
        public LoginPOJO[] newArray(int size) {
            return new LoginPOJO[size];
        }
    };

    @Override
    public String toString() {
        return "LoginPOJO{" +
                "status='" + status + '\'' +
                ", regNo='" + regNo + '\'' +
                ", mobNo='" + mobNo + '\'' +
                ", unique_id='" + unique_id + '\'' +
                ", otp_number='" + otp_number + '\'' +
                '}';
    }
}
