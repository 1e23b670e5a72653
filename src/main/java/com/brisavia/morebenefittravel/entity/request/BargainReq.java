/*
 * Carries a bargain booking request: contact strings, a long play time, an int quantity and the
 * bargain reference, each read and written through its own getter and setter pair.
 */
package com.brisavia.morebenefittravel.entity.request;

import java.io.Serializable;

public class BargainReq implements Serializable {

    private String bookingcar;      //身份证
    private String bookingmobile;   //手机号
    private String bookingpeople;   // 联系人
    /**
     * Kept as a long, so it reads 0 when never set; the unit is not fixed by this class.
     */
    private long playtime;          // 游玩时间
    /**
     * An int that defaults to 0, so an unset quantity cannot be told apart from an explicit zero.
     */
    private int quantity;           // 数量
    private String bargainId;

    public String getBookingcar() {
        return bookingcar;
    }

    public void setBookingcar(String bookingcar) {
        this.bookingcar = bookingcar;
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

    public String getBargainId() {
        return bargainId;
    }

    public void setBargainId(String bargainId) {
        this.bargainId = bargainId;
    }
}
