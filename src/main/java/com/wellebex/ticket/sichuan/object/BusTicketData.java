/*
 * Bus-ticket schedule entry holding leave date and time, route, vehicle, start and end stations
 * with their ids, depot, remaining count, price and purchase permission, all as strings. The
 * @Table annotation from the com.android.pc.ioc.db library names its table busList. Beyond the
 * plain accessors, isWayStation turns the stored flag into a boolean. toInfoData copies a subset
 * of the fields into a BusTicketInfoData.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;

/**
 * 汽车票数据对象
 *
 */
@Table(name = "busList")
public class BusTicketData implements Serializable {

    private static final long serialVersionUID = 3196314047916448958L;
    /**
     * 离开日期
     */
    private String leaveDate;
    /**
     * sbId and stId are stored and returned as given; nothing else in this class reads them.
     */
    private String sbId;
    private String stId;
    /**
     * 车辆模型
     */
    private String vehicleModel;
    /**
     * 班线
     */
    private String routeName;
    /**
     * 车辆类型
     */
    private String busType;
    /**
     * 车次Id
     */
    private String busId;
    /**
     * 离开时间
     */
    private String leaveTime;
    /**
     * 实际发车时间
     */
    private String realLeaveTime;
    /**
     * 起始站
     */
    private String beginStation;
    /**
     * 起始站ID
     */
    private String beginStationId;
    /**
     * 到达站
     */
    private String endStation;
    /**
     * 到达站ID
     */
    private String endStationId;
    /**
     * 专线
     */
    private String dedicatedLine;
    /**
     * 剩余票数
     */
    private String remainCount;
    /**
     * 是否允许购票
     */
    private String allowTicket;
    /**
     * 车票车次价格
     */
    private String fullPrice;
    /**
     * 不允许购票时提示的文字信息
     */
    private String notAllowTicketsMsg;
    /**
     * 是否过途，"0"表示否
     */
    private String isWayStation = "0";
    /**
     * 车站ID
     */
    private String depotId;
    /**
     * 车站名称
     */
    private String depotName;
    /**
     * 班次编号
     */
    private String busCode;

    /**
     * Static accessor for the serialization id; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getDepotId() {
        return this.depotId;
    }

    public void setDepotId(String depotId) {
        this.depotId = depotId;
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
        return this.busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getRealLeaveTime() {
        return realLeaveTime;
    }

    public void setRealLeaveTime(String realLeaveTime) {
        this.realLeaveTime = realLeaveTime;
    }

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public String getFullPrice() {
        return this.fullPrice;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    /**
     * The remaining count, like the price from getFullPrice, is returned as the raw text received,
     * with no numeric parsing in this class.
     */
    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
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

    /**
     * Returned as stored, with no boolean conversion as in isWayStation. notAllowTicketsMsg is a
     * separate field that callers read for themselves.
     */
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

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    /**
     * The field starts as "0", so a ticket that is never given a flag reads as false. Any other
     * value, such as "1", reads as true. The comparison is made on the field itself, so it must
     * not be set to null.
     */
    public boolean isWayStation() {
        return !isWayStation.equals("0");
    }

    /**
     * Stores the raw flag text; isWayStation() applies its meaning only when reading.
     */
    public void setIsWayStation(String isWayStation) {
        this.isWayStation = isWayStation;
    }

    public String getDedicatedLine() {
        return dedicatedLine;
    }

    public void setDedicatedLine(String dedicatedLine) {
        this.dedicatedLine = dedicatedLine;
    }

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    /**
     * Builds a BusTicketInfoData from these arguments in order: leaveDate, vehicleModel, an empty
     * string, beginStation, another empty string, endStation, busId, leaveTime, 0 and 0. Station
     * ids, depot, price and remaining count are not passed, so only these six values of this
     * ticket carry over.
     */
    public BusTicketInfoData toInfoData() {
        return new BusTicketInfoData(leaveDate, vehicleModel, "", beginStation, "", endStation, busId, leaveTime, 0, 0);
    }
}
