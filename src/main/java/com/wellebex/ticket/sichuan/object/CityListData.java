/*
 * Serializable container for city lists, provinces, nearest city depots, a data version and a
 * mark. Each list starts as an empty ArrayList, but setters may replace them, including with null,
 * which is why the hot and sorted getters check for null. Two getters change state as they read:
 * getHotCityList relabels its entries, and getSortedList reorders cityList in place.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CityListData implements Serializable {

    private static final long serialVersionUID = 9021560039879286830L;

    private ArrayList<CityData> hotCityList = new ArrayList<>();
    private ArrayList<CityData> cityList = new ArrayList<>();
    private ArrayList<CityData> dredgeList = new ArrayList<>();
    private ArrayList<ProvinceData> provinceList = new ArrayList<>();
    private ArrayList<CityData> nearestCityDepotList = new ArrayList<>();

    private String dataVersion;

    private String mark;

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * On every call, sets each hot city's first spell to "热门", overwriting whatever it held, then
     * returns the same list object.
     */
    public ArrayList<CityData> getHotCityList() {
        if (this.hotCityList != null) {
            for (CityData hotCityData : this.hotCityList) {
                hotCityData.setFirstSpell("热门");
            }
        }
        return hotCityList;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public ArrayList<CityData> getCityList() {
        return this.cityList;
    }

    public void setHotCityList(ArrayList<CityData> hotCityList) {
        this.hotCityList = hotCityList;
    }

    public void setCityList(ArrayList<CityData> cityList) {
        this.cityList = cityList;
    }

    public ArrayList<CityData> getDredgeList() {
        return this.dredgeList;
    }

    public void setDredgeList(ArrayList<CityData> dredgeList) {
        this.dredgeList = dredgeList;
    }

    /**
     * Sorts the stored cityList itself with String.compareTo on firstSpell, so later getCityList
     * calls also see the sorted order. Every entry needs a non-null first spell. When cityList is
     * null, a new empty list is returned and the field stays null.
     */
    public ArrayList<CityData> getSortedList() {
        ArrayList<CityData> list;
        if (this.cityList != null) {
            Collections.sort(this.cityList, new Comparator<CityData>() {
                @Override
                public int compare(CityData cityData1, CityData cityData2) {
                    return cityData1.getFirstSpell().compareTo(cityData2.getFirstSpell());
                }
            });
            list = this.cityList;
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    public ArrayList<ProvinceData> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(ArrayList<ProvinceData> provinceList) {
        this.provinceList = provinceList;
    }

    public ArrayList<CityData> getNearestCityDepotList() {
        return nearestCityDepotList;
    }

    public void setNearestCityDepotList(ArrayList<CityData> nearestCityDepotList) {
        this.nearestCityDepotList = nearestCityDepotList;
    }
}
