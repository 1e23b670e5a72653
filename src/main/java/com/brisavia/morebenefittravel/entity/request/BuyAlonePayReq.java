/*
 * Carries a single-purchase payment request: contact name, mobile and ID strings, an int quantity,
 * a long play time, a coupon string and tid, each with a plain getter and setter.
 */
package com.brisavia.morebenefittravel.entity.request;

import java.io.Serializable;

public class BuyAlonePayReq implements Serializable {
    private String bookingPeople;   //    联系人
    private String bookingMobile;   //    手机号
    private String bookingCar;      //    身份证
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int quantity;           //    数量
    private long playtime;          //    游玩时间
    /**
     * Stays null unless a setter stores a value, unlike the primitive fields, which fall back to
     * 0.
     */
    private String couponid;        //    优惠券
    /**
     * Only field without a label comment; its accessors sit first in the class.
     */
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getBookingPeople() {
        return bookingPeople;
    }

    public void setBookingPeople(String bookingPeople) {
        this.bookingPeople = bookingPeople;
    }

    public String getBookingMobile() {
        return bookingMobile;
    }

    public void setBookingMobile(String bookingMobile) {
        this.bookingMobile = bookingMobile;
    }

    public String getBookingCar() {
        return bookingCar;
    }

    public void setBookingCar(String bookingCar) {
        this.bookingCar = bookingCar;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }
}
