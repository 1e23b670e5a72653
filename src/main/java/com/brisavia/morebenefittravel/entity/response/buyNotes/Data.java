/*
 * Holds one scenic spot's text, pricing, location, ticket-rule and sales fields as a mutable bean
 * that callers fill through setters and read through getters. Each accessor pair reads or writes
 * exactly one field, with no validation, copying or derived values, so whatever a setter receives
 * is what the matching getter returns. Numeric fields are primitives, so a value never set reads
 * as 0, or 0.0 for the coordinates, while the text fields and the image list read as null.
 */
package com.brisavia.morebenefittravel.entity.response.buyNotes;

import java.util.List;

/**
 * 景点数据信息
 */
public class Data {
    //条目ID
    private String id;
    //标题
    private String title;

    /**
     * Has no description of its own; it is stored as given, and its accessors sit after the email
     * ones rather than in field order.
     */
    private String username;
    //状态
    private int state;
    //纬度
    private double lat;
    //经度
    private double lng;
    //景区邮箱
    private String email;
    //排序
    private int ord;
    //景区logo
    private String logourl;
    //注意事项
    private String warning;

    private String place;

    private String ticketplace;
    //添加日期
    private long addtime;
    //景点介绍
    private String jianjie;
    //标记删除
    private int isdelete;
    //景区类型
    private String type;
    //景点零售
    private int price;
    //景点团队价
    private int discountPrice;

    /**
     * Has no description; like the other prices it is an int that reads 0 until set.
     */
    private int conductorPrice;

    private int zeronum;
    //其他说明
    private String otherExplain;
    //景区景色图片
    private List<String> sceneryImgs;
    //景区视频
    private String videoUrls;
    //景区详情图
    private String detailimage;
    //代理人
    private String dailiren;
    //景区标签
    private String marktype;
    //是否拼团
    private String isspell;
    //成人票包含的说明
    private String scedeclare;
    //儿童票规则
    private String scerulespark;
    //退票说明
    private String scerefundticket;
    //区地码
    private String areaCode;
    //评分
    private int score;
    //等级
    private int level;
    //取票时间
    private String qupiaotime;
    //已售数量
    private int soldNum;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTicketplace() {
        return ticketplace;
    }

    public void setTicketplace(String ticketplace) {
        this.ticketplace = ticketplace;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getConductorPrice() {
        return conductorPrice;
    }

    public void setConductorPrice(int conductorPrice) {
        this.conductorPrice = conductorPrice;
    }

    public String getScedeclare() {
        return scedeclare;
    }

    public void setScedeclare(String scedeclare) {
        this.scedeclare = scedeclare;
    }

    public String getScerulespark() {
        return scerulespark;
    }

    public void setScerulespark(String scerulespark) {
        this.scerulespark = scerulespark;
    }

    public String getScerefundticket() {
        return scerefundticket;
    }

    public void setScerefundticket(String scerefundticket) {
        this.scerefundticket = scerefundticket;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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

    public String getIsspell() {
        return isspell;
    }

    public void setIsspell(String isspell) {
        this.isspell = isspell;
    }

    public String getDetailimage() {
        return detailimage;
    }

    public void setDetailimage(String detailimage) {
        this.detailimage = detailimage;
    }

    public String getDailiren() {
        return dailiren;
    }

    public void setDailiren(String dailiren) {
        this.dailiren = dailiren;
    }

    public int getZeronum() {
        return zeronum;
    }

    public void setZeronum(int zeronum) {
        this.zeronum = zeronum;
    }

    public String getOtherExplain() {
        return otherExplain;
    }

    public void setOtherExplain(String otherExplain) {
        this.otherExplain = otherExplain;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this object's
     * images.
     */
    public List<String> getSceneryImgs() {
        return sceneryImgs;
    }

    public void setSceneryImgs(List<String> sceneryImgs) {
        this.sceneryImgs = sceneryImgs;
    }

    public String getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(String videoUrls) {
        this.videoUrls = videoUrls;
    }

    public String getQupiaotime() {
        return qupiaotime;
    }

    public void setQupiaotime(String qupiaotime) {
        this.qupiaotime = qupiaotime;
    }

    public String getMarktype() {
        return marktype;
    }

    public void setMarktype(String marktype) {
        this.marktype = marktype;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }
}
