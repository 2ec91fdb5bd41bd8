/*
 * Serializable bean for one ticket's barcode entry, pairing the ticket id, passenger, ID code and
 * seat with an optional barcode string. Three constructors build it empty, without the barcode, or
 * with all five values at once. The setters let any field be filled in later.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 二维码条码数据
 */
public class BarCodeData implements Serializable {


    private static final long serialVersionUID = 4557944692680939069L;
    private String ticketId;
    private String passenger;
    private String idCode;
    /**
     * 座位
     */
    private String ticketSeat;

    private String barcodeStr;

    /**
     * Leaves every field null until its setter is called.
     */
    public BarCodeData() {
    }

    /**
     * Leaves barcodeStr null, so getBarcodeStr returns nothing until setBarcodeStr is called.
     */
    public BarCodeData(String ticketId, String passenger, String idCode, String ticketSeat) {
        this.ticketId = ticketId;
        this.passenger = passenger;
        this.idCode = idCode;
        this.ticketSeat = ticketSeat;
    }

    /**
     * Same as the four-argument form, but also stores the barcode string in the same step.
     */
    public BarCodeData(String ticketId, String passenger, String idCode, String ticketSeat, String barcodeStr) {
        this.ticketId = ticketId;
        this.passenger = passenger;
        this.idCode = idCode;
        this.ticketSeat = ticketSeat;
        this.barcodeStr = barcodeStr;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getTicketSeat() {
        return ticketSeat;
    }

    public void setTicketSeat(String ticketSeat) {
        this.ticketSeat = ticketSeat;
    }

    public String getBarcodeStr() {
        return barcodeStr;
    }

    public void setBarcodeStr(String barcodeStr) {
        this.barcodeStr = barcodeStr;
    }
}
