/*
 * Plain holder for the five strings of one order entry: order number, passenger name and ID,
 * departure time and seat number, each with a setter and getter and no validation. Unlike the
 * other order objects, it implements neither Parcelable nor Serializable, so it is not written to
 * a Parcel or a Java-serialized stream as it stands.
 */
package com.wellebex.ticket.sichuan.object;

public class OrderScanCodeData {
    //订单编号
    private String orderNumber;
    //乘客姓名
    private String passengerName;
    //乘客身份证
    private String passengerId;
    //发车时间
    private String ticketTime;
    //座位号
    private String seatNumber;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setTicketTime(String ticketTime) {
        this.ticketTime = ticketTime;
    }

    public String getTicketTime() {
        return ticketTime;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }
}
