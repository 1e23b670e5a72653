/*
 * Payment request with an order id, a coupon id and the payment channel.
 */
package com.brisavia.morebenefittravel.entity.request;

public class PayReq {
    private String id;
    private String couponid;
    private Integer transactionStatus; // 0 支付宝, 1 微信; 未设置时不发送

    public void setId(String id) {
        this.id = id;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    /**
     * The int is boxed on assignment, so once the channel is set it cannot go back to null.
     */
    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
