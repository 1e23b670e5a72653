/*
 * Bundles the nested objects of one response, an account, wholesale detail and list, scenery and
 * ticket info taken from other response packages, together with findone, basePrice and orderid.
 * Setters store the given references without copying, so getters return the same objects the
 * caller passed in, and any part never set reads as null, or 0 for the ints.
 */
package com.brisavia.morebenefittravel.entity.response.inviteFriends;

import com.brisavia.morebenefittravel.entity.response.bargainDetail.Scenery;
import com.brisavia.morebenefittravel.entity.response.friendPayDetial.Account;
import com.brisavia.morebenefittravel.entity.response.myPintuan.WholesaleDetail;
import com.brisavia.morebenefittravel.entity.response.myPintuan.WholesaleList;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;

public class Data {
    private int findone;
    /**
     * An int, so a base price with a fractional part can't be held here.
     */
    private int basePrice;
    private String orderid;
    private Account account;
    private WholesaleDetail wholesaleDetail;
    private WholesaleList wholesaleList;
    private Scenery scenery;
    /**
     * The field is named ticket and typed TicketInfo; its accessors follow the field name,
     * getTicket and setTicket.
     */
    private TicketInfo ticket;

    public TicketInfo getTicket() {
        return ticket;
    }

    public void setTicket(TicketInfo ticket) {
        this.ticket = ticket;
    }

    public Scenery getScenery() {
        return scenery;
    }

    public void setScenery(Scenery scenery) {
        this.scenery = scenery;
    }

    public WholesaleList getWholesaleList() {
        return wholesaleList;
    }

    public void setWholesaleList(WholesaleList wholesaleList) {
        this.wholesaleList = wholesaleList;
    }

    public WholesaleDetail getWholesaleDetail() {
        return wholesaleDetail;
    }

    public void setWholesaleDetail(WholesaleDetail wholesaleDetail) {
        this.wholesaleDetail = wholesaleDetail;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public int getFindone() {
        return findone;
    }

    public void setFindone(int findone) {
        this.findone = findone;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
