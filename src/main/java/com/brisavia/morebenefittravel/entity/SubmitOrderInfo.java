/*
 * Mutable holder for an order about to be submitted: the wid and tid identifiers, the booker's
 * name, mobile and ID card, the ticket count, the play time, the price, and the scenic name and
 * logo URL. It is built with the default constructor and filled by setters, so any field left
 * unset stays null or 0.
 */
package com.brisavia.morebenefittravel.entity;

public class SubmitOrderInfo {
    private String wid;
    private String tid;
    private String bookingName;
    private String bookingMobile;
    private String bookingIdCard;
    /**
     * Primitive int, so a count that was never set reads 0.
     */
    private int count;
    private String playTime;
    /**
     * Holds whole numbers only; a fractional amount cannot be stored here.
     */
    private int price;
    private String scenicName;
    private String logoUrl;

    public String getWid() {
        return wid;
    }

    public String getTid() {
        return tid;
    }

    public String getBookingName() {
        return bookingName;
    }

    public String getBookingMobile() {
        return bookingMobile;
    }

    public String getBookingIdCard() {
        return bookingIdCard;
    }

    public int getCount() {
        return count;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setBookingName(String bookingName) {
        this.bookingName = bookingName;
    }

    public void setBookingMobile(String bookingMobile) {
        this.bookingMobile = bookingMobile;
    }

    public void setBookingIdCard(String bookingIdCard) {
        this.bookingIdCard = bookingIdCard;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
