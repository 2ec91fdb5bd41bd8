/*
 * Gathers what one ticket purchase needs before and during checkout: user, station, trip, price,
 * passenger, ticket-availability, insurance and service-charge values. It is filled through
 * setters, or partly from an OrderDetailData via setOrderDetailData, and toInfoData can turn its
 * trip fields into a BusTicketInfoData. As a Parcelable it travels between Android components:
 * writeToParcel and the Parcel constructor move all 39 fields in one shared order, with the
 * insurance list nested as typed InsuranceData entries. Several flags are kept as the raw int or
 * string and only turned into booleans in their getters.
 */
package com.wellebex.ticket.sichuan.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderData implements Parcelable {
    private String userId;      //用户id
    private String userName;    //用户名
    private String depotId;     //车站ID
    private String depotName;   //车站名称
    private String sbId;        //起点站ID
    private String stId;        //终点站ID
    private String busId;       //车次号
    private String busType;     //车次类型
    private String leaveTime;   //发车时间
    private String leaveDate;   //发车日期
    private String beginStationId;  //出发站ID
    private String beginStation;    //出发站
    private String endStationId;    //到达站ID
    private String endStation;      //到达站
    private String beginCity;
    private String endCity;
    private String phone;       //手机号
    /**
     * Both prices are strings that default to "0", so an object built with the no-argument
     * constructor has a numeric price before any setter runs. Reading from a Parcel replaces them
     * with whatever was written, which may be null.
     */
    private String fullPrice = "0";     //全价
    private String halfPrice = "0";     //半价
    private int allowHalfTicket;//是否可买半票
    private int allowHasChild; //允许携带儿童

    private String passenger;   //乘客名
    private String idType;      //乘客证件类型
    private String idCode;      //乘客证件编号
    private String allowTicket;    //是否能出票
    private int ticketMaxCount; //可买票张数
    private String remainCount; //剩余票数
    private int remainChildSeat;//剩余儿童票数
    private String notAllowTicketsMsg;//不能出票原因
    private String isAllowHalfTicketMsg;//不能买半票原因
    /**
     * May stay null. writeTypedList writes a null list as a null marker and createTypedArrayList
     * returns null for it, so null survives the parcel round trip.
     */
    private ArrayList<InsuranceData> insuranceList; //保险列表信息
    private String canCancelTicket; //是否可退票
    private String isDbarcode;//乘客是否使用二维码购票
    private int circleRun;//是否是循环班次
    private String vehicleMode;//班次状态
    private int isServiceAmount;//是否有服务费
    private double serviceAmount;//总票价的服务费
    private String returnTime;
    private String busCode;//线路ID

    public OrderData(){}

    /**
     * Copies the trip details from the order detail's BusInfo into this order: bus code, begin and
     * end city, bus type, vehicle mode and cycle flag. Every other field is left untouched. Both
     * the argument and its BusInfo must be non-null, because methods are called on each without a
     * check.
     */
    public void setOrderDetailData(OrderDetailData mOrderDetailData){
        BusInfo mBusInfo = mOrderDetailData.getBusInfo();
        // busId, not busCode, receives the bus code. After this call getBusId returns BusInfo's
        // code, while getBusCode still holds its earlier value.
        busId = mBusInfo.getBusCode();
        beginCity = mBusInfo.getBeginCity();
        endCity = mBusInfo.getEndCity();
        busType = mBusInfo.getBusType();
        vehicleMode = mBusInfo.getVehicleMode();
        circleRun = mBusInfo.getCircleRun();
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepotId() {
        return depotId;
    }

    public void setDepotId(String depotId) {
        this.depotId = depotId;
    }

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public String getSbId() {
        return sbId;
    }

    public void setSbId(String sbId) {
        this.sbId = sbId;
    }

    public String getStId() {
        return stId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getBeginStationId() {
        return beginStationId;
    }

    public void setBeginStationId(String beginStationId) {
        this.beginStationId = beginStationId;
    }

    public String getBeginStation() {
        return beginStation;
    }

    public void setBeginStation(String beginStation) {
        this.beginStation = beginStation;
    }

    public String getEndStationId() {
        return endStationId;
    }

    public void setEndStationId(String endStationId) {
        this.endStationId = endStationId;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    public String getHalfPrice() {
        return halfPrice;
    }

    public void setHalfPrice(String halfPrice) {
        this.halfPrice = halfPrice;
    }

    public int getAllowHalfTicket() {
        return allowHalfTicket;
    }

    public void setAllowHalfTicket(int allowHalfTicket) {
        this.allowHalfTicket = allowHalfTicket;
    }

    public int getAllowHasChild() {
        return allowHasChild;
    }

    public void setAllowHasChild(int allowHasChild) {
        this.allowHasChild = allowHasChild;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }


    /**
     * Returns the stored list object itself, not a copy, so changes made by the caller change this
     * order's insurance list.
     */
    public ArrayList<InsuranceData> getInsuranceList() {
        return insuranceList;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here.
     */
    public void setInsuranceList(ArrayList<InsuranceData> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public String getCanCancelTicket() {
        return canCancelTicket;
    }

    public void setCanCancelTicket(String canCancelTicket) {
        this.canCancelTicket = canCancelTicket;
    }

    public int getTicketMaxCount() {
        return ticketMaxCount;
    }

    public void setTicketMaxCount(int ticketMaxCount) {
        this.ticketMaxCount = ticketMaxCount;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public int getRemainChildSeat() {
        return remainChildSeat;
    }

    public void setRemainChildSeat(int remainChildSeat) {
        this.remainChildSeat = remainChildSeat;
    }

    /**
     * Compares with "1" from the literal side, so a null or unset value gives false instead of an
     * exception; "0", "" or "true" also give false.
     */
    public boolean getIsDbarcode() {
        return "1".equals(isDbarcode);
    }

    public void setIsDbarcode(String isDbarcode) {
        this.isDbarcode = isDbarcode;
    }

    /**
     * Returns the raw int. OrderCreateData instead turns the same-named value into a boolean by
     * comparing it with 1, so callers here must do that comparison themselves.
     */
    public int getCircleRun() {
        return circleRun;
    }

    public void setCircleRun(int circleRun) {
        this.circleRun = circleRun;
    }

    public String getVehicleMode() {
        return vehicleMode;
    }

    public void setVehicleMode(String vehicleMode) {
        this.vehicleMode = vehicleMode;
    }

    public String getIsAllowHalfTicketMsg() {
        return isAllowHalfTicketMsg;
    }

    public void setIsAllowHalfTicketMsg(String isAllowHalfTicketMsg) {
        this.isAllowHalfTicketMsg = isAllowHalfTicketMsg;
    }

    public String getAllowTicket() {
        return allowTicket;
    }

    public void setAllowTicket(String allowTicket) {
        this.allowTicket = allowTicket;
    }

    public String getNotAllowTicketsMsg() {
        return notAllowTicketsMsg;
    }

    public void setNotAllowTicketsMsg(String notAllowTicketsMsg) {
        this.notAllowTicketsMsg = notAllowTicketsMsg;
    }

    /**
     * True only when the stored int is exactly 1. The default 0 on a fresh object, or any other
     * value such as 2, gives false.
     */
    public boolean getIsServiceAmount() {
        return isServiceAmount == 1;
    }

    public void setIsServiceAmount(int isServiceAmount) {
        this.isServiceAmount = isServiceAmount;
    }

    /**
     * Independent of isServiceAmount: this getter returns the stored double whether or not that
     * flag is 1.
     */
    public double getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(double serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    /**
     * 获取车票查询信息
     */
    public BusTicketInfoData toInfoData() {
        // Passes fields by position: leave date, vehicle mode, begin city and station, end city
        // and station, busId, leave time, the literal 0, then circleRun. Reordering the arguments
        // here changes what the BusTicketInfoData constructor receives. Fields not listed, such as
        // prices and passenger data, are not carried over.
        return new BusTicketInfoData(leaveDate, vehicleMode, beginCity, beginStation, endCity, endStation, busId, leaveTime, 0, circleRun);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, and the Parcel constructor reads them in
        // exactly this order. A parcel carries no field names, so an int written where a string is
        // expected would shift every later read.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.depotId);
        dest.writeString(this.depotName);
        dest.writeString(this.sbId);
        dest.writeString(this.stId);
        dest.writeString(this.busId);
        dest.writeString(this.busType);
        dest.writeString(this.leaveTime);
        dest.writeString(this.leaveDate);
        dest.writeString(this.beginStationId);
        dest.writeString(this.beginStation);
        dest.writeString(this.endStationId);
        dest.writeString(this.endStation);
        dest.writeString(this.beginCity);
        dest.writeString(this.endCity);
        dest.writeString(this.phone);
        dest.writeString(this.fullPrice);
        dest.writeString(this.halfPrice);
        dest.writeInt(this.allowHalfTicket);
        dest.writeInt(this.allowHasChild);
        dest.writeString(this.passenger);
        dest.writeString(this.idType);
        dest.writeString(this.idCode);
        dest.writeString(this.allowTicket);
        dest.writeInt(this.ticketMaxCount);
        dest.writeString(this.remainCount);
        dest.writeInt(this.remainChildSeat);
        dest.writeString(this.notAllowTicketsMsg);
        dest.writeString(this.isAllowHalfTicketMsg);
        // Writes the list size, or a null marker, followed by each InsuranceData through its own
        // writeToParcel, so InsuranceData's write order is part of this format too.
        dest.writeTypedList(this.insuranceList);
        dest.writeString(this.canCancelTicket);
        dest.writeString(this.isDbarcode);
        dest.writeInt(this.circleRun);
        dest.writeString(this.vehicleMode);
        dest.writeInt(this.isServiceAmount);
        // The service charge is the only double in the format and is read back with readDouble in
        // the matching slot.
        dest.writeDouble(this.serviceAmount);
        dest.writeString(this.returnTime);
        dest.writeString(this.busCode);
    }

    /**
     * Rebuilds an order from a parcel produced by writeToParcel; it is protected so outside code
     * goes through CREATOR. The field initializers for fullPrice and halfPrice still run first,
     * and the values read here then overwrite them.
     */
    protected OrderData(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.depotId = in.readString();
        this.depotName = in.readString();
        this.sbId = in.readString();
        this.stId = in.readString();
        this.busId = in.readString();
        this.busType = in.readString();
        this.leaveTime = in.readString();
        this.leaveDate = in.readString();
        this.beginStationId = in.readString();
        this.beginStation = in.readString();
        this.endStationId = in.readString();
        this.endStation = in.readString();
        this.beginCity = in.readString();
        this.endCity = in.readString();
        this.phone = in.readString();
        this.fullPrice = in.readString();
        this.halfPrice = in.readString();
        this.allowHalfTicket = in.readInt();
        this.allowHasChild = in.readInt();
        this.passenger = in.readString();
        this.idType = in.readString();
        this.idCode = in.readString();
        this.allowTicket = in.readString();
        this.ticketMaxCount = in.readInt();
        this.remainCount = in.readString();
        this.remainChildSeat = in.readInt();
        this.notAllowTicketsMsg = in.readString();
        this.isAllowHalfTicketMsg = in.readString();
        // Uses InsuranceData.CREATOR to rebuild each element into a new ArrayList, or yields null
        // when null was written.
        this.insuranceList = in.createTypedArrayList(InsuranceData.CREATOR);
        this.canCancelTicket = in.readString();
        this.isDbarcode = in.readString();
        this.circleRun = in.readInt();
        this.vehicleMode = in.readString();
        this.isServiceAmount = in.readInt();
        this.serviceAmount = in.readDouble();
        this.returnTime = in.readString();
        this.busCode = in.readString();
    }

    /**
     * Used by the Android framework to rebuild OrderData from a parcel. newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<OrderData> CREATOR = new Creator<OrderData>() {
        @Override
        public OrderData createFromParcel(Parcel source) {
            return new OrderData(source);
        }

        @Override
        public OrderData[] newArray(int size) {
            return new OrderData[size];
        }
    };
}
