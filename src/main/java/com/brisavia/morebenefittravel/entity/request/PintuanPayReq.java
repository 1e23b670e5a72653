/*
 * Carries a group-purchase payment request: the wholesaleId and wholesaleListid references, play
 * time, quantity, booking contact strings, coupon and an int type, each exposed by a plain getter
 * and setter.
 */
package com.brisavia.morebenefittravel.entity.request;

import java.io.Serializable;

public class PintuanPayReq implements Serializable {

    private String wholesaleId;
    /**
     * A long that reads 0 if no value is set; its unit is not fixed here.
     */
    private long playtime;
    private int quantity;
    /**
     * The booking fields use the same lower-case names as in BargainReq, so code copying between
     * the two can pair the accessors by name.
     */
    private String bookingmobile;
    private String bookingpeople;
    private String bookingcar;
    private String couponid;
    private String wholesaleListid;
    /**
     * Kept as an int whose values carry no meaning inside this class, and 0 when unset.
     */
    private int type;

    public String getWholesaleId() {
        return wholesaleId;
    }

    public void setWholesaleId(String wholesaleId) {
        this.wholesaleId = wholesaleId;
    }

    public long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getWholesaleListid() {
        return wholesaleListid;
    }

    public void setWholesaleListid(String wholesaleListid) {
        this.wholesaleListid = wholesaleListid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
