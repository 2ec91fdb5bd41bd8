/*
 * Carries one insurance entry as nine strings plus the inherited isSelected flag, so a list of
 * them can be shown, toggled and handed between Android components. The Parcelable path moves it:
 * writeToParcel flattens the fields in a fixed order, the protected Parcel constructor reads them
 * back in that same order, and CREATOR lets Parcel and OrderData's typed-list reading rebuild
 * instances and arrays. It is also Serializable, so it can travel inside Java-serialized objects.
 */
package com.wellebex.ticket.sichuan.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InsuranceData extends SelectedBaseData implements Parcelable, Serializable {
    private String insuranceId;
    private String insuranceName;
    private String insuranceAmount;
    private String insurancePermium;
    private String insuranceDesc;
    private String insuranceDefault;
    private String insuranceState;
    private String insuranceStateValue;
    private String insurancePolicyNo;

    public String getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getInsurancePermium() {
        return insurancePermium;
    }

    public void setInsurancePermium(String insurancePermium) {
        this.insurancePermium = insurancePermium;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public String getInsuranceDesc() {
        return insuranceDesc;
    }

    public void setInsuranceDesc(String insuranceDesc) {
        this.insuranceDesc = insuranceDesc;
    }

    public String getInsuranceDefault() {
        return insuranceDefault;
    }

    public void setInsuranceDefault(String insuranceDefault) {
        this.insuranceDefault = insuranceDefault;
    }

    public String getInsuranceState() {
        return insuranceState;
    }

    public void setInsuranceState(String insuranceState) {
        this.insuranceState = insuranceState;
    }

    public String getInsuranceStateValue() {
        return insuranceStateValue;
    }

    public void setInsuranceStateValue(String insuranceStateValue) {
        this.insuranceStateValue = insuranceStateValue;
    }

    public String getInsurancePolicyNo() {
        return insurancePolicyNo;
    }

    public void setInsurancePolicyNo(String insurancePolicyNo) {
        this.insurancePolicyNo = insurancePolicyNo;
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit no-argument
     * one; all nine strings start as null.
     */
    public InsuranceData() {

    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor, so the parcel carries no special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor. insurancePermium goes before
        // insuranceAmount, unlike the field declarations, and the reader follows that same order.
        // Adding or moving a field means changing both places together.
        dest.writeString(this.insuranceId);
        dest.writeString(this.insuranceName);
        dest.writeString(this.insurancePermium);
        dest.writeString(this.insuranceAmount);
        dest.writeString(this.insuranceDesc);
        dest.writeString(this.insuranceDefault);
        dest.writeString(this.insuranceState);
        dest.writeString(this.insuranceStateValue);
        dest.writeString(this.insurancePolicyNo);
        // The inherited selection flag is packed into one byte: 1 for true, 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected InsuranceData(Parcel in) {
        this.insuranceId = in.readString();
        this.insuranceName = in.readString();
        this.insurancePermium = in.readString();
        this.insuranceAmount = in.readString();
        this.insuranceDesc = in.readString();
        this.insuranceDefault = in.readString();
        this.insuranceState = in.readString();
        this.insuranceStateValue = in.readString();
        this.insurancePolicyNo = in.readString();
        // Any nonzero byte counts as selected, so the 1 written above comes back as true and 0 as
        // false.
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<InsuranceData> CREATOR = new Parcelable.Creator<InsuranceData>() {
        @Override
        public InsuranceData createFromParcel(Parcel source) {
            return new InsuranceData(source);
        }

        @Override
        public InsuranceData[] newArray(int size) {
            return new InsuranceData[size];
        }
    };
}
