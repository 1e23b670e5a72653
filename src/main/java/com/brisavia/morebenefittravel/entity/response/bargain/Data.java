/*
 * Describes one bargain record in a response: its owning bargain and user, times, prices, booking
 * contact, scenery reference, channel and a nested AccountVo, all held in private fields with
 * plain getters and setters. Prices mix int and float types, so arithmetic across them promotes to
 * float.
 */
package com.brisavia.morebenefittravel.entity.response.bargain;

import com.brisavia.morebenefittravel.entity.response.scenicDetail.AccountVo;

import java.io.Serializable;

public class Data implements Serializable {

    private String id;
    private String bargainId;   //归属 bargain 表
    /**
     * addTime and playtime are longs, while paytime below is a String, so comparing them needs a
     * conversion first.
     */
    private long addTime;       //创建时间
    private long playtime;      //游玩时间
    private String userId;      //归属用户
    /**
     * price and basePrice are ints while cutPrice is a float, so basePrice - cutPrice evaluates as
     * float, e.g. 100 - 12.5f gives 87.5f.
     */
    private int price;          //砍价价格
    private int basePrice;      //原价
    private int cutQuantity;    //砍价数量 
    /**
     * A float, unlike the double cutPrice in the bargainDetail Data class and KanjiaHelp.
     */
    private float cutPrice; // 已砍价
    /**
     * A String here, whereas the Scenery class in bargainDetail keeps its isdelete as an int.
     */
    private String isdelete;
    private int mark; // 排序权重
    private String bookingmobile; // 电话
    private String bookingpeople; // 游玩人
    private String bookingcar; // 身份证
    private String paytime;
    /**
     * setAccountVo stores the given reference itself, so later changes to that object show through
     * getAccountVo.
     */
    private AccountVo accountVo;// 用户VO  -- 实体类
    private String scenery; // 景区id
    private String formId;
    /**
     * int fields such as channel and mark read 0 when never set, which is indistinguishable from a
     * real 0.
     */
    private int channel;    // 渠道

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

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(long playtime) {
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

    public int getCutQuantity() {
        return cutQuantity;
    }

    public void setCutQuantity(int cutQuantity) {
        this.cutQuantity = cutQuantity;
    }

    public float getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(float cutPrice) {
        this.cutPrice = cutPrice;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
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

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public AccountVo getAccountVo() {
        return accountVo;
    }

    public void setAccountVo(AccountVo accountVo) {
        this.accountVo = accountVo;
    }

    public String getScenery() {
        return scenery;
    }

    public void setScenery(String scenery) {
        this.scenery = scenery;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
