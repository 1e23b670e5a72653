/*
 * Holds one Wholesale record for the pindanDetial package as flat fields with getter and setter
 * pairs, storing each value as given. It mirrors the myPintuan Wholesale in field names, but here
 * the times are primitive long and wholesaleList is a String rather than an object. The two
 * classes therefore cannot be swapped without converting those fields.
 */
package com.brisavia.morebenefittravel.entity.response.pindanDetial;

public class Wholesale {

    private String id;
    private String ticketsId;
    private String title;
    private String marktype;
    private int basePrice;//拼团原价
    /**
     * baseQuantity and trueQuantity are independent ints, and nothing compares one against the
     * other.
     */
    private int baseQuantity;//参团人数
    private int ord;
    /**
     * addtime, minDate and maxDate are primitive long, so an absent value reads 0 instead of null.
     */
    private long addtime;
    private String userId;
    private int trueQuantity;//该商品的拼团次数
    /**
     * isdelete defaults to 0, which is neither code in this field's comment, until setIsdelete is
     * called.
     */
    private int isdelete; // 1显示，2不显示
    /**
     * timelimit is an int with no unit or range fixed in this class.
     */
    private int timelimit;//拼团时间限制
    private long minDate;
    /**
     * minDate and maxDate are not compared when set, so callers must check that minDate <= maxDate
     * themselves before treating them as a range.
     */
    private long maxDate; // 可预订该拼团商品的首日及最末日
    private String logurl; // 产品图片地址
    private String wholesaleList;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTicketsId(String ticketsId) {
        this.ticketsId = ticketsId;
    }

    public String getTicketsId() {
        return ticketsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMarktype(String marktype) {
        this.marktype = marktype;
    }

    public String getMarktype() {
        return marktype;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBaseQuantity(int baseQuantity) {
        this.baseQuantity = baseQuantity;
    }

    public int getBaseQuantity() {
        return baseQuantity;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public int getOrd() {
        return ord;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setTrueQuantity(int trueQuantity) {
        this.trueQuantity = trueQuantity;
    }

    public int getTrueQuantity() {
        return trueQuantity;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setTimelimit(int timelimit) {
        this.timelimit = timelimit;
    }

    public int getTimelimit() {
        return timelimit;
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

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setWholesaleList(String wholesaleList) {
        this.wholesaleList = wholesaleList;
    }

    public String getWholesaleList() {
        return wholesaleList;
    }

}
