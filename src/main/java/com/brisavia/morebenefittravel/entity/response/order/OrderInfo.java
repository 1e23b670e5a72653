/*
 * Carries one order as flat fields behind plain getters and setters: commodity, buyer, booking
 * contact, quantities, amounts, payment and refund codes, coupon link and free extension strings.
 * No method derives or validates anything. Any relation between fields, such as quantities adding
 * up or status matching the payment fields, is kept only by the code that fills the object. It
 * implements Serializable so an instance can pass through Java serialization, and every field type
 * here is a primitive or a String, which serialize without extra work.
 */
package com.brisavia.morebenefittravel.entity.response.order;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String id; // id, 主键
    private String commodityId; // 商品id
    private String title; //  俩边的文字
    private String content; // 商品描述
    private String logourl; // 图片地址
    /**
     * type is a String although its comment lists numeric codes, so comparisons must use the
     * string form, for example "2" rather than 2.
     */
    private String type; // 1活动产品2国内门票，3出境门票
    private String userId; // 用户id
    private String userName; // 用户名
    /**
     * playDate, bookDate and playtime are primitive long, so an unset one reads 0 rather than
     * null. rdate holds a separate booking time as a String.
     */
    private long playDate; // 游玩日期
    /**
     * quantity, falseQuantity, trueQuantity and refundQuantity are independent ints that each
     * default to 0, and no setter keeps them consistent with each other.
     */
    private int quantity; // 购买数量
    private int falseQuantity; // 可退数量
    private int trueQuantity; // 实得数量
    /**
     * feesCount is a float while payCount and returnCount are Strings, so arithmetic across the
     * three needs the strings parsed first. The float total also carries binary rounding: for
     * example, 0.1f + 0.2f is not exactly 0.3f.
     */
    private float feesCount; // 总计
    private String payCount; //  已支付金额
    private String returnCount; // 退回款
    private String bookingMobile; // 预定人手机号
    private String bookingPeople;// 预定人名称
    private String bookingCar;// 识别证
    private long bookDate; // 预定时间
    /**
     * mark and transactionStatus are plain ints with no range check, so a value outside the codes
     * in their comments is stored unchanged. A never-set instance holds 0, which neither list
     * defines.
     */
    private int mark;//交易类型：1正常购买，2拼团，3秒杀,5众筹
    private int transactionStatus; // 交易状态：1待支付，2已购买待使用，3已完成待评价，4已过期，5退款待审核，6退款审核通过, 7退款审核拒绝,8已评价
    private String verificationCode; // 验证码
    private String rdate;// 预定时间
    /**
     * Because an int field starts at 0, an OrderInfo whose setIsdelete was never called reads as
     * the deleted value under the coding in this field's comment.
     */
    private int isdelete; // 是否删除 0为删除，1为未删除
    private int refundQuantity; // 退款数量

    private String tradeNo;//ping++充值的id
    private String payCode; //支付码
    private String refundCode; //退款码
    private String cancelReason;//取消订单的理由

    private String tencentip;

    private long playtime;//购买的优惠券所在的组团或者是砍价的时间戳

    /**
     * couponId, couponMoney and barorwhoId are all Strings with no link enforced between them;
     * like payCount, couponMoney holds an amount as text.
     */
    private String couponId;//优惠券的id

    private String barorwhoId;//砍价中系统砍价的id或者是组团的团长的id

    private String couponMoney;

    /**
     * ext1 to ext4 are free String slots stored and returned unchanged, and nothing here fixes
     * what ext2 to ext4 hold.
     */
    private String ext1; //相关数字
    private String ext2;
    private String ext3;
    private String ext4;

    /**
     * Setters accept null for every String field, and the matching getter returns that null
     * unchanged.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPlayDate(long playDate) {
        this.playDate = playDate;
    }

    public long getPlayDate() {
        return playDate;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setFalseQuantity(int falseQuantity) {
        this.falseQuantity = falseQuantity;
    }

    public int getFalseQuantity() {
        return falseQuantity;
    }

    public void setTrueQuantity(int trueQuantity) {
        this.trueQuantity = trueQuantity;
    }

    public int getTrueQuantity() {
        return trueQuantity;
    }

    public void setFeesCount(float feesCount) {
        this.feesCount = feesCount;
    }

    public float getFeesCount() {
        return feesCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public String getPayCount() {
        return payCount;
    }

    public void setReturnCount(String returnCount) {
        this.returnCount = returnCount;
    }

    public String getReturnCount() {
        return returnCount;
    }

    public void setBookingMobile(String bookingMobile) {
        this.bookingMobile = bookingMobile;
    }

    public String getBookingMobile() {
        return bookingMobile;
    }

    public void setBookingPeople(String bookingPeople) {
        this.bookingPeople = bookingPeople;
    }

    public String getBookingPeople() {
        return bookingPeople;
    }

    public void setBookingCar(String bookingCar) {
        this.bookingCar = bookingCar;
    }

    public String getBookingCar() {
        return bookingCar;
    }

    public void setBookDate(long bookDate) {
        this.bookDate = bookDate;
    }

    public long getBookDate() {
        return bookDate;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }

    /**
     * The move from one status to another is not checked, so any sequence of values is accepted.
     */
    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getRdate() {
        return rdate;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setRefundQuantity(int refundQuantity) {
        this.refundQuantity = refundQuantity;
    }

    public int getRefundQuantity() {
        return refundQuantity;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setRefundCode(String refundCode) {
        this.refundCode = refundCode;
    }

    public String getRefundCode() {
        return refundCode;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setTencentip(String tencentip) {
        this.tencentip = tencentip;
    }

    public String getTencentip() {
        return tencentip;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    public long getPlaytime() {
        return playtime;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setBarorwhoId(String barorwhoId) {
        this.barorwhoId = barorwhoId;
    }

    public String getBarorwhoId() {
        return barorwhoId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt4() {
        return ext4;
    }
}
