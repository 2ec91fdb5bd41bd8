/*
 * Serializable result of a bus-ticket search page: tickets, scenic spots for the spot filter, time
 * filter labels, depot stations, paging totals and a URL mapping. It only holds data. Callers fill
 * it through setters and read back the same references.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车票列表数据对象,包含时段、汽车票、车站、可联票景点列表
 *
 */
public class BusTicketListData implements Serializable {
    private static final long serialVersionUID = 3732319824449482029L;

    /**
     * 车票列表
     */
    private List<BusTicketData> busList;
    /**
     * 筛选项为景点时候对应的景点列表
     */
    private List<TourSpotData> scenicList;

    /**
     * Filter labels as plain strings. Like the other lists, this stays null until set, because
     * only urlMapping has an initial value.
     */
    private List<String> timeFilterList;
    /**
     * 总页码
     */
    private int pageTotal;
    /**
     * 总条数
     */
    private int totalItem;
    /**
     * 地址映射
     */
    private UrlMappingData urlMapping = new UrlMappingData();
    private List<StationData> depotList;

    /**
     * Non-null by default, because the field starts as a new UrlMappingData. It becomes null only
     * if setUrlMapping(null) is called.
     */
    public UrlMappingData getUrlMapping() {
        return urlMapping;
    }

    public void setUrlMapping(UrlMappingData urlMapping) {
        this.urlMapping = urlMapping;
    }

    public List<BusTicketData> getBusList() {
        return busList;
    }

    public void setBusList(List<BusTicketData> busList) {
        this.busList = busList;
    }

    public List<TourSpotData> getScenicList() {
        return scenicList;
    }

    public void setScenicList(List<TourSpotData> scenicList) {
        this.scenicList = scenicList;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    public List<String> getTimeFilterList() {
        return timeFilterList;
    }

    public void setTimeFilterList(List<String> timeFilterList) {
        this.timeFilterList = timeFilterList;
    }

    public List<StationData> getDepotList() {
        return depotList;
    }

    public void setDepotList(List<StationData> depotList) {
        this.depotList = depotList;
    }
}
