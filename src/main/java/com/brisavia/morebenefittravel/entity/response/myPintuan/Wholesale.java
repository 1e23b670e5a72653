/*
 * Holds one Wholesale record as flat fields behind getter and setter pairs, with a nested
 * WholesaleList object attached through the last pair. Nothing is computed or checked: every
 * setter stores its argument as given, so ranges and consistency between fields rest with whoever
 * fills the object.
 */
package com.brisavia.morebenefittravel.entity.response.myPintuan;

public class Wholesale {
    private String id;
    private String ticketsId;
    private String title;

    private String marktype;
    /**
     * The int prices and counters default to 0 when never set, so a 0 here cannot be told apart
     * from a missing value.
     */
    private int basePrice;
    private int baseQuantity;
    private int ord;
    /**
     * addtime, minDate and maxDate are boxed Long, so unlike the int fields they stay null when
     * absent, and unboxing a null one into a long throws NullPointerException.
     */
    private Long addtime;
    private String userId;
    private int trueQuantity;

    private int isdelete;

    private int timelimit;
    /**
     * minDate and maxDate are not compared when set, so a caller treating them as a range must
     * check that minDate is not later than maxDate.
     */
    private Long minDate;
    private Long maxDate;

    private String logurl;

    /**
     * The class of the same name in the pindanDetial package keeps wholesaleList as a String, but
     * this one holds a full WholesaleList object.
     */
    private WholesaleList wholesaleList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTicketsId() {
        return ticketsId;
    }

    public void setTicketsId(String ticketsId) {
        this.ticketsId = ticketsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarktype() {
        return marktype;
    }

    public void setMarktype(String marktype) {
        this.marktype = marktype;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public int getBaseQuantity() {
        return baseQuantity;
    }

    public void setBaseQuantity(int baseQuantity) {
        this.baseQuantity = baseQuantity;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTrueQuantity() {
        return trueQuantity;
    }

    public void setTrueQuantity(int trueQuantity) {
        this.trueQuantity = trueQuantity;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(int timelimit) {
        this.timelimit = timelimit;
    }

    public Long getMinDate() {
        return minDate;
    }

    /**
     * Accepts null, which getMinDate then returns as is.
     */
    public void setMinDate(Long minDate) {
        this.minDate = minDate;
    }

    public Long getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Long maxDate) {
        this.maxDate = maxDate;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public WholesaleList getWholesaleList() {
        return wholesaleList;
    }

    public void setWholesaleList(WholesaleList wholesaleList) {
        this.wholesaleList = wholesaleList;
    }
}
