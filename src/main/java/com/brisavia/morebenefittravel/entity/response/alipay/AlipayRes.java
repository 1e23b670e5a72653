/*
 * Response envelope with an int status code and a Data payload from the alipay package.
 */
package com.brisavia.morebenefittravel.entity.response.alipay;

public class AlipayRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
