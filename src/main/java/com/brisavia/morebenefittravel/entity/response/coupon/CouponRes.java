/*
 * Envelope whose getter exposes only the coupon Data page.
 */
package com.brisavia.morebenefittravel.entity.response.coupon;

public class CouponRes {
    private int code;
    private Data data;

    public Data getData() {
        return data;
    }
}
