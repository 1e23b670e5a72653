/*
 * Describes one scenery entry as flat fields: identity, review state, coordinates, contact and
 * naming, prices and discounts, notices, area, rating, agent data, counts and image strings. Each
 * field sits behind a getter and setter that store and return the value unchanged. No method
 * computes or validates, so the ranges written beside several fields are kept only by whoever
 * fills the object. Primitive fields start at 0 and String fields at null until set.
 */
package com.brisavia.morebenefittravel.entity.response.pindanDetial;

public class SceneryList {
    private String id;
    private String title;

    /**
     * state is a plain int, and an unset instance reads 0, which is none of the three codes
     * listed.
     */
    private int state; // 1审核之中，2审核不通过,3、审核通过
    // 经纬度
    private double lat;
    private double lng;

    private String email;
    private String username;
    private int ord;
    private String logourl;
    private String warning;
    private String place;
    private String ticketplace;
    /**
     * addtime is a primitive long, so an absent time reads 0 rather than null.
     */
    private long addtime;
    private String jianjie;
    /**
     * Because an int starts at 0, an entry whose setIsdelete was never called reads as not shown
     * under this field's coding.
     */
    private int isdelete; // 1显示，0不显示
    private String type;
    /**
     * price is an int, so any fractional amount must already be scaled or rounded before setPrice
     * is called.
     */
    private int price;
    /**
     * discountPrice and conductorPrice are not clamped, so a value outside the 1 to 10 range in
     * their comments, or the default 0, is stored as is.
     */
    private int discountPrice; // 直客于平台折扣 1 - 10
    private int conductorPrice; // 导游于平台折扣 1 - 10
    private String scedeclare;//景点声明，如果是一级代理商那么为空
    private String scerulespark;//景点须知，如果是一级代理商那么为空 规则声明（酒店描述）
    private String scerefundticket;//退款须知，如果是一级代理商那么为空
    /**
     * areaCode is a single String, and splitting it on the | separator shown in its comment is
     * left to the reader; the example there yields three parts.
     */
    private String areaCode;//所在地区域地址如中国|湖南|长沙(这是区县)
    private int score;//评价分数
    private int level;//星级
    /**
     * isspell and zeronum both gate opening a group according to their comments, but nothing here
     * ties them together, so a caller must check both.
     */
    private int isspell;//0  可以开团 ：1不能开团
    private String dailiren;//只有二级代理商才有代理人，其他用户都是空
    private int zeronum;//活动份数， 小于等于0 那么就不能开团，大于0 才能开团
    private String marktype;//标签
    private String otherExplain;//其他说明
    /**
     * sceneryImgs and imgs are both image Strings set independently, and this class fixes no
     * format for either.
     */
    private String sceneryImgs;//景点图片 如果是代理商 于景区图片一样，否则详情包含所有从详情图片
    private String qupiaotime;//取票时间
    /**
     * soldNum is an int counter set from outside; no method here increments it.
     */
    private int soldNum;//已售数量
    private String imgs;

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

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setIsspell(int isspell) {
        this.isspell = isspell;
    }

    public int getIsspell() {
        return isspell;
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

    public void setMarktype(String marktype) {
        this.marktype = marktype;
    }

    public String getMarktype() {
        return marktype;
    }

    public void setOtherExplain(String otherExplain) {
        this.otherExplain = otherExplain;
    }

    public String getOtherExplain() {
        return otherExplain;
    }

    public void setSceneryImgs(String sceneryImgs) {
        this.sceneryImgs = sceneryImgs;
    }

    public String getSceneryImgs() {
        return sceneryImgs;
    }

    public void setQupiaotime(String qupiaotime) {
        this.qupiaotime = qupiaotime;
    }

    public String getQupiaotime() {
        return qupiaotime;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getImgs() {
        return imgs;
    }

}
