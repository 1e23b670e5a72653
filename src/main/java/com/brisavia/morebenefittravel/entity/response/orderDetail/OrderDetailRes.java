/*
 * Read-only pair of a result code and this package's order-detail Data payload.
 */
package com.brisavia.morebenefittravel.entity.response.orderDetail;

public class OrderDetailRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
