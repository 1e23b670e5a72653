/*
 * Records one bargaining entry: its ids, booking person, phone and car, add, play and pay times,
 * prices, cut count and cut price, flags and an extra text field. Accessors store and return
 * single fields with no logic, apart from isdelete and mark, which are int fields exposed through
 * Integer accessors.
 */
package com.brisavia.morebenefittravel.entity.response.myKanjia;

public class BargainList {
    private String id;

    /**
     * The three times are boxed Long, so an unset time reads as null rather than 0, unlike the int
     * prices below.
     */
    private Long addTime;
    private Long playtime;
    private Long paytime;

    private String bargainId;
    private String userId;
    private String bookingpeople;   //预定人
    private String bookingmobile;   //预定人手机号
    private String bookingcar;      //车牌信息

    private int price;
    private int basePrice;
    /**
     * Boxed Integer, so it can be null, while price and basePrice are primitive and read 0 when
     * unset.
     */
    private Integer cutQuantity;
    private int isdelete; //是否删除
    private int mark;
    /**
     * A float, unlike the int prices, so it can hold a fractional cut amount.
     */
    private float cutPrice;
    private String ext1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBargainId() {
        return bargainId;
    }

    public void setBargainId(String bargainId) {
        this.bargainId = bargainId;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(Long playtime) {
        this.playtime = playtime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public Integer getCutQuantity() {
        return cutQuantity;
    }

    public void setCutQuantity(Integer cutQuantity) {
        this.cutQuantity = cutQuantity;
    }

    public float getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(float cutPrice) {
        this.cutPrice = cutPrice;
    }

    /**
     * The int field is boxed on return, so this never yields null.
     */
    public Integer getIsdelete() {
        return isdelete;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException; setMark behaves the same way.
     */
    public void setIsdelete(Integer isdelete) {
        this.isdelete = isdelete;
    }

    public Integer getMark() {
        return mark;
    }

    public void setMark(Integer mark) {
        this.mark = mark;
    }

    public String getBookingmobile() {
        return bookingmobile;
    }

    public void setBookingmobile(String bookingmobile) {
        this.bookingmobile = bookingmobile;
    }

    public String getBookingpeople() {
        return bookingpeople;
    }

    public void setBookingpeople(String bookingpeople) {
        this.bookingpeople = bookingpeople;
    }

    public String getBookingcar() {
        return bookingcar;
    }

    public void setBookingcar(String bookingcar) {
        this.bookingcar = bookingcar;
    }

    public Long getPaytime() {
        return paytime;
    }

    public void setPaytime(Long paytime) {
        this.paytime = paytime;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
}
