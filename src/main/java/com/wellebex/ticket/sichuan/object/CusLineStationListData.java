/*
 * One station-list row: a type value plus three slots, namely one location station, a history list
 * and one normal station. The setters are independent, so changing type leaves all three slots as
 * they were, and any slot may be null.
 */
package com.wellebex.ticket.sichuan.object;

import java.util.List;

public class CusLineStationListData {
    /**
     * Three kinds, named to match the three slots below.
     */
    public enum CusStationType {LOCATION, HISTORY, NORMAL}

    private CusStationType type;
    private CusLineStationData location;
    private List<CusLineStationData> history;
    private CusLineStationData normal;

    public CusStationType getType() {
        return type;
    }

    public void setType(CusStationType type) {
        this.type = type;
    }

    public CusLineStationData getLocation() {
        return location;
    }

    public void setLocation(CusLineStationData location) {
        this.location = location;
    }

    public List<CusLineStationData> getHistory() {
        return history;
    }

    public void setHistory(List<CusLineStationData> history) {
        this.history = history;
    }

    public CusLineStationData getNormal() {
        return normal;
    }

    public void setNormal(CusLineStationData normal) {
        this.normal = normal;
    }
}
