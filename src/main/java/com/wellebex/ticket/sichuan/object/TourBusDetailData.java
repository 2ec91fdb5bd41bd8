/*
 * Groups a tour bus product description, its trip information and its list of fares into one
 * Serializable object, each held by reference with plain getters and setters.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.List;

public class TourBusDetailData implements Serializable {

    /**
     * Serialized instances stay compatible across class changes only while this value is kept the
     * same.
     */
    private static final long         serialVersionUID = 4298777522572712383L;

    private TourBusProductDescrData   tourBusProductDescr;

    /** 车次信息 **/
    private TourBusData               tourBusRep;

    /** 票价列表 **/
    private List<TourBusTicketData>   tourBusProductList;

    public TourBusProductDescrData getTourBusProductDescr() {
        return tourBusProductDescr;
    }

    public void setTourBusProductDescr(final TourBusProductDescrData tourBusProductDescr) {
        this.tourBusProductDescr = tourBusProductDescr;
    }

    public TourBusData getTourBusRep() {
        return tourBusRep;
    }

    public void setTourBusRep(final TourBusData tourBusRep) {
        this.tourBusRep = tourBusRep;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setTourBusProductList is
     * called.
     */
    public List<TourBusTicketData> getTourBusProductList() {
        return tourBusProductList;
    }

    public void setTourBusProductList(final List<TourBusTicketData> tourBusProductList) {
        this.tourBusProductList = tourBusProductList;
    }

}
