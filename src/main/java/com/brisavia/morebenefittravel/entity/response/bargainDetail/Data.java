/*
 * Gathers the pieces of a bargain detail view into one object: ticket info, the bargain and its
 * list entry, scenery, the list wrappers, account data and a few scalar flags and amounts. Each
 * field has a plain getter and setter that store and return the same reference; nothing is derived
 * or checked here.
 */
package com.brisavia.morebenefittravel.entity.response.bargainDetail;

import com.brisavia.morebenefittravel.entity.response.myKanjia.Bargain;
import com.brisavia.morebenefittravel.entity.response.myKanjia.BargainList;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.AccountVo;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;

public class Data {
    private String orderid;
    /**
     * owner and findone are ints whose values are not interpreted in this class; both read 0 when
     * unset.
     */
    private int owner;
    private TicketInfo ticket;
    private Bargain bargain;
    private BargainList bargainList;
    private Scenery scenery;
    private ListbargainDetail listbargainDetail;
    private ListbargainList listbargainList;
    private int findone;
    /**
     * A double, while the bargain response Data keeps its cutPrice as a float.
     */
    private double cutPrice;
    /**
     * Object fields stay null until set, so callers reading getAccountVo or getTicket must allow
     * for null.
     */
    private AccountVo accountVo;

    public TicketInfo getTicket() {
        return ticket;
    }

    public void setTicket(TicketInfo ticket) {
        this.ticket = ticket;
    }

    public Bargain getBargain() {
        return bargain;
    }

    public void setBargain(Bargain bargain) {
        this.bargain = bargain;
    }

    public BargainList getBargainList() {
        return bargainList;
    }

    public void setBargainList(BargainList bargainList) {
        this.bargainList = bargainList;
    }

    public Scenery getScenery() {
        return scenery;
    }

    public void setScenery(Scenery scenery) {
        this.scenery = scenery;
    }

    public ListbargainDetail getListbargainDetail() {
        return listbargainDetail;
    }

    public void setListbargainDetail(ListbargainDetail listbargainDetail) {
        this.listbargainDetail = listbargainDetail;
    }

    public ListbargainList getListbargainList() {
        return listbargainList;
    }

    public void setListbargainList(ListbargainList listbargainList) {
        this.listbargainList = listbargainList;
    }

    public int getFindone() {
        return findone;
    }

    public void setFindone(int findone) {
        this.findone = findone;
    }

    public double getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(double cutPrice) {
        this.cutPrice = cutPrice;
    }

    public AccountVo getAccountVo() {
        return accountVo;
    }

    public void setAccountVo(AccountVo accountVo) {
        this.accountVo = accountVo;
    }

    /**
     * Accessors for owner and orderid sit after the others, out of field order.
     */
    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
