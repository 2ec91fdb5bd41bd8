/*
 * One filter option for bus-ticket lists, holding its type, an optional id and whether it belongs
 * to a single-choice group. It also carries the selection state inherited from SelectedBaseData.
 * Overloaded constructors set different combinations of these values. copy duplicates an option so
 * its selection can change independently.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 筛选对象
 *
 */
public class BusTicketFilterData extends SelectedBaseData {

    /**
     * 筛选条件的id
     */
    private String id;
    /**
     * 筛选的类型
     */
    private String type;

    // 是否单选
    private boolean isSingle = false;

    public BusTicketFilterData() {
    }

    public BusTicketFilterData(String type) {
        this.type = type;
    }

    public BusTicketFilterData(String type, boolean isSingle) {
        this.type = type;
        this.isSingle = isSingle;
    }

    /**
     * Constructors that take no isSingle argument keep that field at its default of false.
     */
    public BusTicketFilterData(String type, boolean isSingle, boolean isSelected) {
        this.type = type;
        this.isSingle = isSingle;
        this.isSelected = isSelected;
    }

    public BusTicketFilterData(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public BusTicketFilterData(String type, String id, boolean isSingle) {
        this.type = type;
        this.id = id;
        this.isSingle = isSingle;
    }

    public BusTicketFilterData(String type, String id, boolean isSingle, boolean isSelected) {
        this.type = type;
        this.id = id;
        this.isSingle = isSingle;
        this.isSelected = isSelected;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSingle() {
        return this.isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * Passes all four values to the widest constructor. Later changes to the copy's selection or
     * other fields leave this object untouched.
     */
    public BusTicketFilterData copy() {
        return new BusTicketFilterData(type, id, isSingle, isSelected);
    }
}
