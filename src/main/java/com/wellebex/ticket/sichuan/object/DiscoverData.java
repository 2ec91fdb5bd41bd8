/*
 * Groups four lists (stations, hot lines, tour buses and scenic spots) with an int status,
 * serialized as one object. Each list is null until its setter runs.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.List;

public class DiscoverData implements Serializable {

    private static final long serialVersionUID = 4262614306758304611L;
    private int status = 0;
    private List<StationData> stationList;
    private List<HotLineData> hotLineList;
    private List<TourBusData> tourBusList;
    /**
     * Named scenicList but holds TourSpotData items; it is reached through getScenicList and
     * setScenicList.
     */
    private List<TourSpotData> scenicList;

    public List<StationData> getStationList() {
        return stationList;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show here too.
     */
    public void setStationList(List<StationData> stationList) {
        this.stationList = stationList;
    }

    public List<HotLineData> getHotLineList() {
        return hotLineList;
    }

    public void setHotLineList(List<HotLineData> hotLineList) {
        this.hotLineList = hotLineList;
    }

    public List<TourSpotData> getScenicList() {
        return scenicList;
    }

    public void setScenicList(List<TourSpotData> scenicList) {
        this.scenicList = scenicList;
    }

    public List<TourBusData> getTourBusList() {
        return tourBusList;
    }

    public void setTourBusList(List<TourBusData> tourBusList) {
        this.tourBusList = tourBusList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
