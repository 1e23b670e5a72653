/*
 * Gathers a Scenery, a TicketInfo, a Wholesale, a list of ScenicItem entries, a list of
 * WholesaleDetailPageVOS, a findone flag, a myPintuan WholesaleList and an order id into one
 * holder. Each field has only a getter and setter, so the lists are stored by reference and stay
 * null or empty as the caller leaves them.
 */
package com.brisavia.morebenefittravel.entity.response.pindanDetial;

import com.brisavia.morebenefittravel.entity.response.bargainDetail.Scenery;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.brisavia.morebenefittravel.entity.response.myPintuan.WholesaleList;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;

import java.util.List;

public class Data {
    private Scenery scenery;
    private TicketInfo ticket;
    /**
     * This Wholesale resolves to the pindanDetial class, whose wholesaleList is a String. The
     * myPintuan one is not used here, because this class sits in the same package and does not
     * import it.
     */
    private Wholesale wholesale;
    private List<ScenicItem> sceneryList;
    private List<WholesaleDetailPageVOS> wholesaleDetailPageVOS;
    /**
     * findone is an int, so a value other than 0 or 1 is stored unchanged, and an unset field
     * reads as 0.
     */
    private int findone; //findone  0没团 1有组团
    //优惠券
    private WholesaleList wholesaleList;
    /**
     * orderid stays null unless setOrderid is called.
     */
    private String orderid; // 如果已经有未支付

    public TicketInfo getTicket() {
        return ticket;
    }

    public void setTicket(TicketInfo ticket) {
        this.ticket = ticket;
    }

    public void setScenery(Scenery scenery) {
        this.scenery = scenery;
    }

    public Scenery getScenery() {
        return scenery;
    }

    public void setSceneryList(List<ScenicItem> sceneryList) {
        this.sceneryList = sceneryList;
    }

    public List<ScenicItem> getSceneryList() {
        return sceneryList;
    }

    public void setWholesaleDetailPageVOS(List<WholesaleDetailPageVOS> wholesaleDetailPageVOS) {
        this.wholesaleDetailPageVOS = wholesaleDetailPageVOS;
    }

    public List<WholesaleDetailPageVOS> getWholesaleDetailPageVOS() {
        return wholesaleDetailPageVOS;
    }

    public void setWholesaleList(WholesaleList wholesaleList) {
        this.wholesaleList = wholesaleList;
    }

    public WholesaleList getWholesaleList() {
        return wholesaleList;
    }

    public void setFindone(int findone) {
        this.findone = findone;
    }

    public int getFindone() {
        return findone;
    }

    public void setWholesale(Wholesale wholesale) {
        this.wholesale = wholesale;
    }

    public Wholesale getWholesale() {
        return wholesale;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }

}
