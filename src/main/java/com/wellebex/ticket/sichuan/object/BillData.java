/*
 * Bill record holding an order number, pickup number, order password and ticket count, made both
 * Serializable and Android Parcelable. writeToParcel and the protected Parcel constructor work as
 * a pair: the first writes the four fields in a fixed order, and the second reads them back in
 * that same order. CREATOR lets Android rebuild single instances and arrays from a Parcel.
 */
package com.wellebex.ticket.sichuan.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 账单
 *
 */
public class BillData implements Parcelable, Serializable {

    /**
     * Android finds this public static field by name when unparceling BillData, so removing or
     * renaming it stops instances being read from a Parcel.
     */
    public static final Parcelable.Creator<BillData> CREATOR = new Parcelable.Creator<BillData>() {
        @Override
        public BillData createFromParcel(Parcel source) {
            return new BillData(source);
        }

        @Override
        public BillData[] newArray(int size) {
            return new BillData[size];
        }
    };
    /**
     * 订单号
     */
    private String billNo;
    /**
     * 取票号
     */
    private String fetchTicketNo;
    /**
     * 订单密码
     */
    private String billPassword;
    /**
     * 出票人数
     */
    private int ticketCount;

    public BillData() {
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getFetchTicketNo() {
        return fetchTicketNo;
    }

    public void setFetchTicketNo(String fetchTicketNo) {
        this.fetchTicketNo = fetchTicketNo;
    }

    public String getBillPassword() {
        return billPassword;
    }

    public void setBillPassword(String billPassword) {
        this.billPassword = billPassword;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the reads in BillData(Parcel): three strings, then the int. A new field has
        // to go in at the same position in both methods.
        dest.writeString(this.billNo);
        dest.writeString(this.fetchTicketNo);
        dest.writeString(this.billPassword);
        dest.writeInt(this.ticketCount);
    }

    protected BillData(Parcel in) {
        this.billNo = in.readString();
        this.fetchTicketNo = in.readString();
        this.billPassword = in.readString();
        this.ticketCount = in.readInt();
    }
}
