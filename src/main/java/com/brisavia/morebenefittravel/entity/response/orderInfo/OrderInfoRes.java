/*
 * Read-only pair of a result code and this package's Data payload.
 */
package com.brisavia.morebenefittravel.entity.response.orderInfo;

public class OrderInfoRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
