/*
 * Carries one scenic spot entry: name, logo, prices, rating, sales and comment counts, tag,
 * bargain fields and an ID-card requirement, all as plain mutable fields. Each getter returns its
 * field and each setter overwrites it, with no checks or derived values; int fields read 0 and
 * String fields null until set.
 */
package com.brisavia.morebenefittravel.entity.response.home;

/**
 * 景区条目的实体类信息
 */
public class ScenicItem {

    private String id;                  //景区id
    private String title;               //景区名称
    /**
     * Both prices are whole ints; nothing ties the team price to the original price or keeps
     * either non-negative.
     */
    private int price;                  //景区原价
    private int discountPrice;          //景区团队价
    private String logourl;             //景区logo地址
    private int score;                  //评分
    private int level;                  //景区等级
    /**
     * Has no description and no rule attached; it reads 0 until set.
     */
    private int zeronum;
    private int soldNum;                //售出的票数
    private int commentNum;             //景区的评论数量
    private String marktype;            //景区标签
    private String barorwhoId;          //景区砍价活动的id
    /**
     * Read alongside barorwhoId; the two are set separately, so nothing keeps one empty when the
     * other is.
     */
    private int barorwhoPrice;          //景点砍价活动的基价
    /**
     * Stored as an int, not a boolean, so any value can be set; an unset item reads 0.
     */
    private int needCardNo;                 //是否需要身份证信息
    /**
     * Has no description; a String that reads null until set.
     */
    private String exist;
    public int getNeedCardNo() {
        return needCardNo;
    }

    public void setNeedCardNo(int needCardNo) {
        this.needCardNo = needCardNo;
    }

    public int getBarorwhoPrice() {
        return barorwhoPrice;
    }

    public void setBarorwhoPrice(int barorwhoPrice) {
        this.barorwhoPrice = barorwhoPrice;
    }


    public String getBarorwhoId() {
        return barorwhoId;
    }

    public void setBarorwhoId(String barorwhoId) {
        this.barorwhoId = barorwhoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getZeronum() {
        return zeronum;
    }

    public void setZeronum(int zeronum) {
        this.zeronum = zeronum;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getMarktype() {
        return marktype;
    }

    public void setMarktype(String marktype) {
        this.marktype = marktype;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getExist() {
        return exist;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }
}
