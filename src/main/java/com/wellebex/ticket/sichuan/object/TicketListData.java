/*
 * Pairs one bill number with the tickets it covers, as a Serializable object carrying a table
 * annotation named billList.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "billList")
public class TicketListData implements Serializable {

    private static final long serialVersionUID = -1017221305568959745L;

    private String            billNo;

    /**
     * Held by reference: getTicketList returns this same list, which stays null until
     * setTicketList is called.
     */
    private List<TicketDetailData> ticketList;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public List<TicketDetailData> getTicketList() {
        return ticketList;
    }

    public void setTicketList(final List<TicketDetailData> ticketList) {
        this.ticketList = ticketList;
    }

}
