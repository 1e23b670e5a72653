/*
 * Holds one ticket entry of a tickets response as plain mutable fields, each with an accessor
 * pair, together with a list of Channels. Values are stored exactly as passed. Prices are split
 * between int fields and String fields, and limits appear as long timestamps, an int and free-form
 * Strings. Nothing here parses, checks or reconciles them. The boolean flag uses an isShow/setShow
 * pair rather than get/set, and the channel list is held by reference, not copied.
 */
package com.brisavia.morebenefittravel.entity.response.tickets;

import java.util.List;

public class TicketInfo {

    private String id;
    private String sceneryId;
    private String ticketName;
    /**
     * price, discountPrice and conductorPrice are ints, while settlementPrice, bprice and wprice
     * below are Strings. Any arithmetic across them needs the String ones parsed first, which this
     * class never does.
     */
    private int price;
    private int discountPrice;
    private int conductorPrice;
    private String settlementPrice;
    private String ord;
    /**
     * An unset long or int field reads as 0 and an unset String as null. A stored 0 therefore
     * looks the same as a value that was never set.
     */
    private long addtime;
    private String addUsername;
    private String subscribe;
    private String containarticle;
    /**
     * The date and time limit fields are free-form Strings with no format checked, unlike minDate
     * and maxDate, which are longs.
     */
    private String dateLimit;
    private String dateReserve;
    private String dateConductor;
    private String timeLimit;
    private int isdelete;
    /**
     * minDate and maxDate are set independently. Nothing here keeps minDate at or below maxDate.
     */
    private long minDate;
    private long maxDate;
    private String isspell;
    private String zeroNum;
    private String bid;
    private String zbid;
    private String bprice;
    private String wprice;
    private String wid;
    /**
     * iszero is an int while isspell above is a String, so these two flag-like fields are read and
     * compared differently.
     */
    private int iszero;
    private int sale;
    private int itemType;
    private String logurl;
    /**
     * Under the JavaBeans naming rules, the isShow()/setShow(boolean) pair describes a property
     * called show, not isShow. The flag is false until setShow is called.
     */
    private boolean isShow;

    /**
     * Null until setChannels is called. getChannels returns the stored list itself, so adding to
     * or removing from the result changes this ticket's list.
     */
    private List<Channels> channels;

    /**
     * An int, unlike the long minDate and maxDate. It reads as 0 until setEndTime is called.
     */
    private int endTime;

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public List<Channels> getChannels() {
        return channels;
    }

    public void setChannels(List<Channels> channels) {
        this.channels = channels;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    /**
     * Declared among the methods but an ordinary instance field like the rest. It reads as 0 until
     * setNeedCardNo is called.
     */
    private int needCardNo;

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public void setId(String id) {
         this.id = id;
     }
     public String getId() {
         return id;
     }

    public void setSceneryId(String sceneryId) {
         this.sceneryId = sceneryId;
     }
     public String getSceneryId() {
         return sceneryId;
     }


    public void setPrice(int price) {
         this.price = price;
     }
     public int getPrice() {
         return price;
     }

    public void setDiscountPrice(int discountPrice) {
         this.discountPrice = discountPrice;
     }
     public int getDiscountPrice() {
         return discountPrice;
     }

    public void setConductorPrice(int conductorPrice) {
         this.conductorPrice = conductorPrice;
     }
     public int getConductorPrice() {
         return conductorPrice;
     }

    public void setSettlementPrice(String settlementPrice) {
         this.settlementPrice = settlementPrice;
     }
     public String getSettlementPrice() {
         return settlementPrice;
     }

    public void setOrd(String ord) {
         this.ord = ord;
     }
     public String getOrd() {
         return ord;
     }

    public void setAddtime(long addtime) {
         this.addtime = addtime;
     }
     public long getAddtime() {
         return addtime;
     }

    public void setAddUsername(String addUsername) {
         this.addUsername = addUsername;
     }
     public String getAddUsername() {
         return addUsername;
     }

    public void setSubscribe(String subscribe) {
         this.subscribe = subscribe;
     }
     public String getSubscribe() {
         return subscribe;
     }

    public void setContainarticle(String containarticle) {
         this.containarticle = containarticle;
     }
     public String getContainarticle() {
         return containarticle;
     }

    public void setDateLimit(String dateLimit) {
         this.dateLimit = dateLimit;
     }
     public String getDateLimit() {
         return dateLimit;
     }

    public void setDateReserve(String dateReserve) {
         this.dateReserve = dateReserve;
     }
     public String getDateReserve() {
         return dateReserve;
     }

    public void setDateConductor(String dateConductor) {
         this.dateConductor = dateConductor;
     }
     public String getDateConductor() {
         return dateConductor;
     }

    public void setTimeLimit(String timeLimit) {
         this.timeLimit = timeLimit;
     }
     public String getTimeLimit() {
         return timeLimit;
     }

    public void setIsdelete(int isdelete) {
         this.isdelete = isdelete;
     }
     public int getIsdelete() {
         return isdelete;
     }

    public void setMinDate(long minDate) {
         this.minDate = minDate;
     }
     public long getMinDate() {
         return minDate;
     }

    public void setMaxDate(long maxDate) {
         this.maxDate = maxDate;
     }
     public long getMaxDate() {
         return maxDate;
     }

    public void setIsspell(String isspell) {
         this.isspell = isspell;
     }
     public String getIsspell() {
         return isspell;
     }

    public void setZeroNum(String zeroNum) {
         this.zeroNum = zeroNum;
     }
     public String getZeroNum() {
         return zeroNum;
     }

    public void setBid(String bid) {
         this.bid = bid;
     }
     public String getBid() {
         return bid;
     }

    public void setZbid(String zbid) {
         this.zbid = zbid;
     }
     public String getZbid() {
         return zbid;
     }

    public void setBprice(String bprice) {
         this.bprice = bprice;
     }
     public String getBprice() {
         return bprice;
     }

    public void setWprice(String wprice) {
         this.wprice = wprice;
     }
     public String getWprice() {
         return wprice;
     }

    public void setWid(String wid) {
         this.wid = wid;
     }
     public String getWid() {
         return wid;
     }

    public void setIszero(int iszero) {
         this.iszero = iszero;
     }
     public int getIszero() {
         return iszero;
     }

    public void setSale(int sale) {
         this.sale = sale;
     }
     public int getSale() {
         return sale;
     }

    public void setItemType(int itemType) {
         this.itemType = itemType;
     }
     public int getItemType() {
         return itemType;
     }

    public void setNeedCardNo(int needCardNo) {
        this.needCardNo = needCardNo;
    }

    public int getNeedCardNo() {
        return needCardNo;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
