/*
 * Groups a WholesaleDetail, a Wholesale, a WholesaleList and a TicketAndSceneryVo from the
 * myKanjia package into one holder. Each is read and written through its own getter and setter,
 * with no checks. Every field starts null until its setter is called.
 */
package com.brisavia.morebenefittravel.entity.response.myPintuan;

import com.brisavia.morebenefittravel.entity.response.myKanjia.TicketAndSceneryVo;

public class PintuanInfo {

    private WholesaleDetail wholesaleDetail;
    private Wholesale wholesale;
    /**
     * This WholesaleList is separate from the one a Wholesale may hold through its own accessor,
     * and nothing keeps the two in step.
     */
    private WholesaleList wholesaleList;


    private TicketAndSceneryVo ticketAndSceneryVo;

    public TicketAndSceneryVo getTicketAndSceneryVo() {
        return ticketAndSceneryVo;
    }

    public void setTicketAndSceneryVo(TicketAndSceneryVo ticketAndSceneryVo) {
        this.ticketAndSceneryVo = ticketAndSceneryVo;
    }


    public Wholesale getWholesale() {
        return wholesale;
    }

    public void setWholesale(Wholesale wholesale) {
        this.wholesale = wholesale;
    }

    public WholesaleDetail getWholesaleDetail() {
        return wholesaleDetail;
    }

    public void setWholesaleDetail(WholesaleDetail wholesaleDetail) {
        this.wholesaleDetail = wholesaleDetail;
    }

    public WholesaleList getWholesaleList() {
        return wholesaleList;
    }

    public void setWholesaleList(WholesaleList wholesaleList) {
        this.wholesaleList = wholesaleList;
    }
}
