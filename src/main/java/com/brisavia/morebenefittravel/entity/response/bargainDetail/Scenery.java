/*
 * Holds the scenery attributes shown with a bargain detail: text fields, prices, flags,
 * coordinates, timestamps and a list of image strings. Every field is private with one plain
 * getter and setter that store or return the value as is, so nothing is validated, defaulted or
 * derived here. Primitive fields read 0 or 0.0 when never set, and object fields read null.
 */
package com.brisavia.morebenefittravel.entity.response.bargainDetail;

import java.util.List;

public class Scenery {

    private String id;
    private String areacode;
    /**
     * conductorPrice, discountPrice and price are ints, so any amount with a fractional part
     * cannot be held here.
     */
    private int conductorPrice;
    private String dailiren;
    private String detailimage;
    private int discountPrice;
    /**
     * email, username and dailiren are plain Strings stored unchanged.
     */
    private String email;
    /**
     * isActivity, isdelete, isspell and state are ints with no value range enforced; the setters
     * accept any int, including negatives.
     */
    private int isActivity;
    /**
     * An int here, whereas the bargain response Data stores its isdelete as a String, so code
     * moving the flag between them must convert.
     */
    private int isdelete;
    private int isspell;
    /**
     * lat and lng are doubles; unset they read 0.0, which is also a valid coordinate, so a zero
     * cannot mark a missing location.
     */
    private double lat;
    /**
     * level and type are Strings rather than numbers, so ordering them with compareTo compares
     * text, e.g. "10" sorts before "9".
     */
    private String level;
    private String logourl;
    private int ord;
    private int price;
    private String jianjie;
    private String kandian;
    private String place;
    private String preview;
    /**
     * qupiaotime is a String while addtime below is a long, so the two cannot be compared without
     * conversion.
     */
    private String qupiaotime;
    private String scedeclare;
    private String scerefundticket;
    private String scerulespark;
    /**
     * score, ord and zeronum are ints that default to 0; nothing here bounds them.
     */
    private int score;
    private int state;
    private String ticketplace;
    private long addtime;
    private String title;
    private String type;
    private String username;
    private String warning;
    private int zeronum;
    private double lng;
    /**
     * The list is kept by reference: setSceneryImgs stores the caller's list and getSceneryImgs
     * returns that same list, so adding to the returned list changes this object's images.
     */
    private List<String> sceneryImgs;

    /**
     * Accessors for preview, isActivity, qupiaotime and sceneryImgs come first; the rest follow
     * with each setter before its getter, in an order unlike the field list.
     */
    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getQupiaotime() {
        return qupiaotime;
    }

    public void setQupiaotime(String qupiaotime) {
        this.qupiaotime = qupiaotime;
    }

    public List<String> getSceneryImgs() {
        return sceneryImgs;
    }

    public void setSceneryImgs(List<String> sceneryImgs) {
        this.sceneryImgs = sceneryImgs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLng() {
        return lng;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public int getOrd() {
        return ord;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getWarning() {
        return warning;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace() {
        return place;
    }

    public void setTicketplace(String ticketplace) {
        this.ticketplace = ticketplace;
    }

    public String getTicketplace() {
        return ticketplace;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setConductorPrice(int conductorPrice) {
        this.conductorPrice = conductorPrice;
    }

    public int getConductorPrice() {
        return conductorPrice;
    }

    public void setScedeclare(String scedeclare) {
        this.scedeclare = scedeclare;
    }

    public String getScedeclare() {
        return scedeclare;
    }

    public void setScerulespark(String scerulespark) {
        this.scerulespark = scerulespark;
    }

    public String getScerulespark() {
        return scerulespark;
    }

    public void setScerefundticket(String scerefundticket) {
        this.scerefundticket = scerefundticket;
    }

    public String getScerefundticket() {
        return scerefundticket;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setKandian(String kandian) {
        this.kandian = kandian;
    }

    public String getKandian() {
        return kandian;
    }

    public void setIsspell(int isspell) {
        this.isspell = isspell;
    }

    public int getIsspell() {
        return isspell;
    }

    public void setDetailimage(String detailimage) {
        this.detailimage = detailimage;
    }

    public String getDetailimage() {
        return detailimage;
    }

    public void setDailiren(String dailiren) {
        this.dailiren = dailiren;
    }

    public String getDailiren() {
        return dailiren;
    }

    public void setZeronum(int zeronum) {
        this.zeronum = zeronum;
    }

    public int getZeronum() {
        return zeronum;
    }
}
